// Stand-in for the ad service (com.google.android.gms.ads), which no registry serves.
package com.google.android.gms.ads;

/** Told when an ad has loaded and when a shown ad has been closed. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
