/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: it shows no ads and
 * uses no network. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
