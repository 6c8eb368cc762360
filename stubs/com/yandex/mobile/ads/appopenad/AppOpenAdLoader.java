// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves. No ad network is
// reachable: every load reports no fill, unless a test has handed in an ad to deliver
// (adstandin.StandIn.fill); its show() then reports shown, the reward a test set (rewarded ads), dismissed.
package com.yandex.mobile.ads.appopenad;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

import adstandin.StandIn;

public class AppOpenAdLoader {
    private AppOpenAdLoadListener listener;

    public AppOpenAdLoader(Context context) {
    }

    public void setAdLoadListener(AppOpenAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        StandIn.load(AppOpenAd.class, ad -> {
            if (listener != null) listener.onAdLoaded(ad);
        }, () -> {
            if (listener != null) listener.onAdFailedToLoad(AdRequestError.noFill());
        });
    }
}
