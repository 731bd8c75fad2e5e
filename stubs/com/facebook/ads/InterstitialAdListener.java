/* Stand-in for the ad service's interstitial listener (the service is not rebuilt here). */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);
}
