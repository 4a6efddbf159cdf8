/*
 * Shows the treble clef screen. It builds a TrebleSurfaceView and a background image on a
 * full-size RelativeLayout, places that layout over the inflated activity layout, and loads a
 * banner ad into that layout. It then forwards resume and pause to the surface view.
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

public class TrebleClef extends Activity {

    TrebleSurfaceView mySurfaceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trebleclef);

        mySurfaceView = new TrebleSurfaceView(this);
        // With Z order on top, the surface draws above the whole window, including the image added
        // after it. The transparent format lets the image show wherever the surface leaves pixels
        // clear.
        mySurfaceView.setZOrderOnTop(true);
        mySurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);



        ImageView bgImagePanel = new ImageView(this);
        bgImagePanel.setBackgroundResource(R.drawable.notes);

        RelativeLayout.LayoutParams fillParentLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout rootPanel = new RelativeLayout(this);
        rootPanel.setLayoutParams(fillParentLayout);


        //add views to rootPanel
        rootPanel.addView(mySurfaceView, fillParentLayout);
        rootPanel.addView(bgImagePanel, fillParentLayout);

        // addContentView keeps the layout from setContentView, which still holds the adView looked
        // up below.
        addContentView(rootPanel, fillParentLayout);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mySurfaceView is assigned in onCreate, which always runs before onResume and onPause.
        mySurfaceView.onResumeMySurfaceView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mySurfaceView.onPauseMySurfaceView();
    }

}
