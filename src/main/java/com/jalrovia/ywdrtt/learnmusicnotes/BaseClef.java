/*
 * Runs the note-reading screen built on the baseclef drawable. It inflates the activity layout,
 * then lays a transparent touch surface and the background image over it, and starts a banner ad.
 * Resume and pause are passed on to the surface, so its success sound is created and released
 * along with the activity.
 */
package com.jalrovia.ywdrtt.learnmusicnotes;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class BaseClef extends Activity {

    BaseClefSurfaceView mySurfaceView;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // setContentView must run before the surface view is built, because that view's
        // constructor looks up the prompt and played-note text views in this layout.
        setContentView(R.layout.activity_baseclef);
        mySurfaceView = new BaseClefSurfaceView(this);
        // setZOrderOnTop places the surface above the window's other views, and the transparent
        // pixel format lets cleared areas show what lies beneath.
        mySurfaceView.setZOrderOnTop(true);
        mySurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);

        ImageView bgImagePanel = new ImageView(this);
        bgImagePanel.setBackgroundResource(
                R.drawable.baseclef);

        RelativeLayout.LayoutParams fillParentLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout rootPanel = new RelativeLayout(this);
        rootPanel.setLayoutParams(fillParentLayout);

        //Add SurfaceView then put bgImagePanel on top of it.
        rootPanel.addView(mySurfaceView, fillParentLayout);
        rootPanel.addView(bgImagePanel, fillParentLayout);

        addContentView(rootPanel, fillParentLayout);


        // Mobile Ads is initialised before the banner request that follows.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // This recreates the success sound if the last pause released it.
        mySurfaceView.onResumeMySurfaceView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This stops any sounding note and releases the success sound, which the next onResume
        // recreates.
        mySurfaceView.onPauseMySurfaceView();
    }
}
