// Stand-in for the Google Mobile Ads SDK, which no registry here serves (its play-services-ads-api
// is missing). No ad network is reachable: every load reports no fill, unless a test has handed
// in an ad to deliver (adstandin.StandIn.fill).
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
