// Stand-in for the ads SDK's ad request, which no registry here serves: the builder takes the
// test devices and builds an empty request.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Ignores the device id. The SDK's builder records it so that device receives test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
