// Stand-in for the Google Mobile Ads SDK, which no registry here serves (its play-services-ads-api
// is missing). No ad network is reachable: every load reports no fill, unless a test has handed
// in an ad to deliver (adstandin.StandIn.fill).
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
