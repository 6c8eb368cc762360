// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves. No ad network is
// reachable: every load reports no fill, unless a test has handed in an ad to deliver
// (adstandin.StandIn.fill); its show() then reports shown, the reward a test set (rewarded ads), dismissed.
package com.yandex.mobile.ads.appopenad;

import android.app.Activity;

public class AppOpenAd {
    private AppOpenAdEventListener listener;

    public void setAdEventListener(AppOpenAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (listener == null) return;
        // This never calls onAdImpression, which the Yandex SDK reports once the ad shows.
        listener.onAdShown();
        listener.onAdDismissed();
    }
}
