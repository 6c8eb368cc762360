// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves. No ad network is
// reachable: every load reports no fill, unless a test has handed in an ad to deliver
// (adstandin.StandIn.fill).
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    private BannerAdSize() {
    }

    /**
     * The width is ignored here, while the SDK's sticky size depends on it.
     */
    public static BannerAdSize stickySize(Context context, int width) {
        return new BannerAdSize();
    }
}
