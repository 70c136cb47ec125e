// Stand-in for Google's consent library, which no registry here serves: the answer a consent form gives.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
