// Stand-in for Google Mobile Ads, which no registry here serves: what an ad reports.
package com.google.android.gms.ads;

/**
 * The library's AdListener also has opened, closed and failure callbacks, which are absent here.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
