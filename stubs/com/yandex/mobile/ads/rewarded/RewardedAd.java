// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves. No ad network is
// reachable: every load reports no fill, unless a test has handed in an ad to deliver
// (adstandin.StandIn.fill); its show() then reports shown, the reward a test set (rewarded ads), dismissed.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

/** A test hands one in with the reward its show() gives (null: the user earns nothing). */
public class RewardedAd {
    private final Reward reward;
    private RewardedAdEventListener listener;

    public RewardedAd(Reward reward) {
        this.reward = reward;
    }

    public void setAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        RewardedAdEventListener l = listener;
        if (l == null) return;
        // This never calls onAdImpression, which the Yandex SDK reports on showing.
        l.onAdShown();
        if (reward != null) l.onRewarded(reward);
        l.onAdDismissed();
    }
}
