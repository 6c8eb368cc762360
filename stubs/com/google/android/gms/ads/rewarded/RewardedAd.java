// Stand-in for the Google Mobile Ads SDK, which no registry here serves (its play-services-ads-api
// is missing). No ad network is reachable: every load reports no fill, unless a test has handed
// in an ad to deliver (adstandin.StandIn.fill).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import adstandin.StandIn;

/** A test hands one in with the reward its show() earns (null: the user earns nothing). */
public class RewardedAd extends FullScreenAd {
    private final RewardItem reward;

    public RewardedAd(RewardItem reward) {
        this.reward = reward;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        StandIn.load(RewardedAd.class, callback::onAdLoaded, () -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(activity, reward == null ? null : () -> listener.onUserEarnedReward(reward));
    }
}
