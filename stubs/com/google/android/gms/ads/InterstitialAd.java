// Stand-in for Google Mobile Ads, which no registry here serves. No network: loadAd marks the ad
// loaded at once, and show() only logs that the interstitial was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "Interstitial " + adUnitId + " requested with " + adRequest.networkExtras);
        loaded = true;
        if (adListener != null) {
            // onAdLoaded runs inside loadAd, before it returns, unlike the library's later
            // callback.
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i(TAG, "Interstitial " + adUnitId + " shown");
    }
}
