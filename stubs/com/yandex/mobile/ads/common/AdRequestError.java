// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves. No ad network is
// reachable: every load reports no fill, unless a test has handed in an ad to deliver
// (adstandin.StandIn.fill).
package com.yandex.mobile.ads.common;

public class AdRequestError {
    /**
     * Code and description are dropped here; the SDK's AdRequestError reports both.
     */
    public AdRequestError(int code, String description) {
    }

    /** What every load here ends with unless a test handed in an ad. */
    public static AdRequestError noFill() {
        return new AdRequestError(Code.NO_FILL, "Ad request completed successfully, but there are no ads available.");
    }

    public static final class Code {
        public static final int NO_FILL = 4;

        private Code() {
        }
    }
}
