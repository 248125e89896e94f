// Stand-in for the AdMob ad listener (ad service, not rebuilt): no ad ever calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int code) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
