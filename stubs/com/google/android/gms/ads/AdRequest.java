// Stand-in for the ad service (com.google.android.gms.ads), which no registry serves.
package com.google.android.gms.ads;

/** A request for one ad. Every request is answered as a test device's is: it always fills. */
public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
