// Stand-in for the Google Mobile Ads SDK, which no registry here serves (its play-services-ads-api
// is missing). No ad network is reachable: every load reports no fill, unless a test has handed
// in an ad to deliver (adstandin.StandIn.fill).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    /**
     * No width or height here; the SDK derives both from width and the screen.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
