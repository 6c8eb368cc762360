// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves. No ad network is
// reachable: every load reports no fill, unless a test has handed in an ad to deliver
// (adstandin.StandIn.fill); its show() then reports shown, the reward a test set (rewarded ads), dismissed.
package com.yandex.mobile.ads.banner;

import android.content.Context;

/** A sticky banner: the given width in dp, about a seventh of it high (50 to 90). */
public final class BannerAdSize {
    private final int width;
    private final int height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static BannerAdSize stickySize(Context context, int width) {
        return new BannerAdSize(width, Math.max(50, Math.min(90, width / 7)));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
