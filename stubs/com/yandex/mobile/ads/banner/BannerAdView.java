// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves. No ad network is
// reachable: every load reports no fill, unless a test has handed in an ad to deliver
// (adstandin.StandIn.fill).
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;

/** A plain view: no network, so nothing is shown in it. */
public class BannerAdView extends FrameLayout {
    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(BannerAdSize adSize) {
    }

    /**
     * This loads and reports nothing, where the Yandex SDK requests a banner.
     */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
