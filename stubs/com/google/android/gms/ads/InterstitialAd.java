/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: it shows no ads and
 * uses no network. */
package com.google.android.gms.ads;

import android.content.Context;

/** loadAd makes the ad loaded at once and tells the listener; show clears it and tells it closed. */
public class InterstitialAd {
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * Unlike the SDK, loading succeeds at once and show closes immediately, displaying nothing.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
