// Stand-in for the Google Mobile Ads SDK, which no registry here serves (its play-services-ads-api
// is missing). No ad network is reachable: every load reports no fill, unless a test has handed
// in an ad to deliver (adstandin.StandIn.fill).
package com.google.android.gms.ads;

import android.content.Context;

/** An anchored adaptive banner: the given width in dp, about a seventh of it high (50 to 90). */
public final class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width / 7)));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
