// Stand-in for the ad service (com.google.android.gms.ads), which no registry serves.
package com.google.android.gms.ads;

import android.content.Context;

/** Starts the ad service for an app id; the stand-in has nothing to start. */
public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
