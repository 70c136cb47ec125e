// Stand-in for Google Mobile Ads, which no registry here serves: an ad request holding the extras
// given for the ad network adapters.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    final Bundle networkExtras;

    private AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class Builder {
        private final Bundle networkExtras = new Bundle();

        /**
         * Ignores adapterClass and merges every adapter's extras into one bundle, unlike the
         * library.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.putAll(networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}
