/*
 * Stand-in for the ad SDK (com.google.android.gms:play-services-ads), which is not served here and is
 * an outside ad service: it has only the members the app calls, and no ad is ever served.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to set up: this stand-in reaches no ad service. */
    public static void initialize(Context context, String applicationId) {
    }
}
