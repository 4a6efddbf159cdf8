/*
 * Replaces SurfaceView's holder in tests, so that locking a canvas draws into a new bitmap of the
 * view's current size, kept as frame for the test to inspect.
 */
package com.jalrovia.ywdrtt.learnmusicnotes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part that a device gives and Robolectric does not: a canvas from the surface holder,
 * on a bitmap of the view's size.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    class Holder extends FakeSurfaceHolder {
        Bitmap frame;

        @Override
        public Canvas lockCanvas() {
            // Each lock makes a fresh bitmap, so frame holds only the latest drawing; createBitmap
            // needs a laid-out view of nonzero size.
            frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            return new Canvas(frame);
        }
    }
}
