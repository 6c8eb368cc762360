package com.mitavo.skinsforminecraft.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mitavo.skinsforminecraft.activities.MainActivity;
import com.mitavo.skinsforminecraft.utils.Constants;

/**
 * The AdMob app-open ad, asked for once per fresh start. While it shows the splash stays; once it
 * is dismissed, fails or there is none, the banner may load.
 */
public class OpenAds {

    /**
     * Blocks a second load while one is pending or after one has shown, until destroyAds clears
     * it.
     */
    private boolean isRequested = false;

    /**
     * Called on a fresh start, so the next start asks for an open ad again.
     */
    public void destroyAds() {
        isRequested = false;
    }

    public void showAdIfAvailable(MainActivity activity) {
        if (isRequested) {
            return;
        }
        // Set before the load starts, so a second call made while this load is pending returns at
        // once.
        isRequested = true;
        AppOpenAd.load(activity, "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID", Constants.getAds(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Keeps the splash up while the ad covers the screen.
                        activity.blockSplash();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The splash closes first. Then the banner is allowed and loaded.
                        activity.dismissSplash();
                        activity.allowShowBanner();
                        activity.loadBanner();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // This path does not dismiss the splash; it only lets the banner in.
                        activity.allowShowBanner();
                        activity.loadBanner();
                    }
                });
                appOpenAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // No ad came, so the banner goes ahead just as it does when a show fails.
                activity.allowShowBanner();
                activity.loadBanner();
            }
        });
    }
}
