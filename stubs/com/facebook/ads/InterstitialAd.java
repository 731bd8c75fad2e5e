/* Stand-in for the ad service's interstitial (the service is not rebuilt here): a load never fills,
 * it reports an error to the listener, and no ad is ever loaded or shown. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(final Context context, final String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(final LoadAdConfig config) {
        if (config.listener != null) {
            config.listener.onError(this, new AdError("No fill"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return true;
    }

    public boolean show() {
        return false;
    }

    /** The load settings: only the listener. */
    public static class LoadAdConfig {
        InterstitialAdListener listener;

        public LoadAdConfig withAdListener(final InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
