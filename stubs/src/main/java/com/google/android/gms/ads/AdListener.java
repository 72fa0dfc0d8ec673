/*
 * Stand-in for the ad SDK's listener (see MobileAds): the callbacks the app overrides.
 */
package com.google.android.gms.ads;

public class AdListener {

    /** No ad could be loaded; errorCode tells why. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** An ad was loaded and can be shown. */
    public void onAdLoaded() {
    }

    /** A shown ad was closed. */
    public void onAdClosed() {
    }
}
