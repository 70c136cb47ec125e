// Stand-in for Google's AdMob mediation adapter, which no registry here serves: it only names the
// adapter whose extras an ad request carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
