// Stand-in for Google's consent library, which no registry here serves: what a consent form reports.
package com.google.ads.consent;

/**
 * The SDK's listener also has opened and error callbacks, which are absent here.
 */
public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
