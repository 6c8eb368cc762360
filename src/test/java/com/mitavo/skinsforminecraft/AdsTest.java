/*
 * Drives MainActivity through its ad paths under Robolectric and checks what the user sees. Tests
 * queue ad objects for the ad types they need, launch the app through AppHost, advance the clock,
 * and read the banner slot, the splash and rate dialogs, a skin card's native-ad container and
 * toasts; the last test drives the Yandex countdown on a SkinViewModel directly.
 */
package com.mitavo.skinsforminecraft;

import static com.mitavo.skinsforminecraft.AppHost.advance;
import static com.mitavo.skinsforminecraft.AppHost.dialog;
import static com.mitavo.skinsforminecraft.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.mitavo.packsforminecraft.viewmodels.SkinViewModel;
import com.mitavo.skinsforminecraft.activities.MainActivity;
import com.mitavo.skinsforminecraft.ads.TemplateView;
import com.mitavo.skinsforminecraft.ads.TemplateViewAdmobVideo;
import com.mitavo.skinsforminecraft.ads.TemplateViewYandex;
import com.mitavo.skinsforminecraft.viewmodels.ShowAds;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import adstandin.StandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp(12);
    }

    private static View banner(MainActivity activity) {
        ViewGroup slot = activity.findViewById(R.id.frame_layout_banner);
        // An empty slot gives null rather than throwing, so a test can tell no banner from a
        // hidden one.
        return slot.getChildCount() == 0 ? null : slot.getChildAt(0);
    }

    private static View nativeAd(DialogFragment card) {
        ViewGroup container = card.getView().findViewById(R.id.container_for_native_ads);
        // The last child is read, so the view added most recently is the one checked; an empty
        // container gives null.
        return container.getChildCount() == 0 ? null : container.getChildAt(container.getChildCount() - 1);
    }

    /**
     * With no ad queued, the splash is still up after one second, the banner slot holds a hidden
     * AdView, and seven seconds in a card's native container stays hidden rather than showing an
     * empty frame.
     */
    @Test
    public void withNoFillTheSplashWaitsAndNoEmptyBannerOrNativeSlotShows() throws Exception {
        MainActivity activity = AppHost.launchWithAge();
        advance(Duration.ofSeconds(1));
        assertNotNull(dialog(activity, "splash_fragment"));
        View banner = banner(activity);
        assertTrue(banner instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());
        advance(Duration.ofSeconds(6));
        DialogFragment card = AppHost.openCard(activity, 4);
        assertEquals(View.GONE, card.getView().findViewById(R.id.container_for_native_ads).getVisibility());
    }

    @Test
    public void admobOpenAdNativeAdsAndRewardedDownloadRunTheAppsHandlers() throws Exception {
        // Ads are handed out per type in the order they are queued, as the native and rewarded
        // pairs below rely on: the first native goes to card 4 and the second to card 5.
        StandIn.fill(AppOpenAd.class, new AppOpenAd());
        StandIn.fill(com.google.android.gms.ads.nativead.NativeAd.class, new com.google.android.gms.ads.nativead.NativeAd(
                "Great game", "Play now", "Install", "Maker", null, 4.5, null, new MediaContent(false, null)));
        StandIn.fill(com.google.android.gms.ads.nativead.NativeAd.class, new com.google.android.gms.ads.nativead.NativeAd(
                "Trailer", "Watch", "Open", "Maker", null, null, null, new MediaContent(true, new ColorDrawable(0xFF00FF00))));
        // The first rewarded ad fails to show; the one loaded after it shows.
        StandIn.fill(RewardedAd.class, new RewardedAd(new RewardItem(1, "skin")) {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad was already shown", "stand-in"));
            }
        });
        StandIn.fill(RewardedAd.class, new RewardedAd(new RewardItem(1, "skin")));
        StandIn.fill(AdView.class, new AdView(org.robolectric.RuntimeEnvironment.getApplication()));
        MainActivity activity = AppHost.launchWithAge();
        advance(Duration.ofMillis(500));
        // The open ad showed over the splash and closed it; then the banner loaded and shows.
        assertNull(dialog(activity, "splash_fragment"));
        assertEquals(View.VISIBLE, banner(activity).getVisibility());

        DialogFragment card = AppHost.openCard(activity, 4);
        assertTrue(nativeAd(card) instanceof TemplateView);
        assertEquals("Great game", ((TextView) nativeAd(card).findViewById(R.id.primary)).getText().toString());
        // The first tap meets the rewarded ad that fails to show; 100 ms later the second tap gets
        // the one that shows and grants the reward, which is when the download toast appears.
        card.getView().findViewById(R.id.download_skin).performClick();
        advance(Duration.ofMillis(100));
        card.getView().findViewById(R.id.download_skin).performClick();
        assertTrue(await(() -> activity.getString(R.string.skin_downloaded_notify).equals(ShadowToast.getTextOfLatestToast())));

        // Cancelling the card and waiting lets it close before the next card opens.
        card.getDialog().cancel();
        advance(Duration.ofMillis(100));
        // Card 5 gets the native ad whose media has video, so the video template is used.
        card = AppHost.openCard(activity, 5);
        assertTrue(nativeAd(card) instanceof TemplateViewAdmobVideo);
        assertEquals("Trailer", ((TextView) nativeAd(card).findViewById(R.id.primary)).getText().toString());
    }

    /**
     * The ru qualifier makes getCheckRus true, which moves the open ad, banner, native ad and
     * rewarded ads to Yandex.
     */
    @Test
    @Config(qualifiers = "ru")
    public void yandexOpenAdNativeAdCountdownAndRewardedDownloadRunTheAppsHandlers() throws Exception {
        StandIn.fill(com.yandex.mobile.ads.appopenad.AppOpenAd.class, new com.yandex.mobile.ads.appopenad.AppOpenAd());
        StandIn.fill(com.yandex.mobile.ads.nativeads.NativeAd.class, new com.yandex.mobile.ads.nativeads.NativeAd(
                "Great game", "Play now", "Install", "12+", "game.example", "Ad", "Read the rules", null));
        // The user closes the first rewarded ad before the reward; the next one is watched.
        StandIn.fill(com.yandex.mobile.ads.rewarded.RewardedAd.class, new com.yandex.mobile.ads.rewarded.RewardedAd(null));
        StandIn.fill(com.yandex.mobile.ads.rewarded.RewardedAd.class, new com.yandex.mobile.ads.rewarded.RewardedAd(() -> 1));
        MainActivity activity = AppHost.launchWithAge();
        assertTrue(MyApp.getCheckRus());
        advance(Duration.ofMillis(500));
        assertNull(dialog(activity, "splash_fragment"));
        assertTrue(banner(activity) instanceof BannerAdView);

        DialogFragment card = AppHost.openCard(activity, 4);
        assertTrue(nativeAd(card) instanceof TemplateViewYandex);
        assertEquals("Great game", ((TextView) nativeAd(card).findViewById(R.id.primary)).getText().toString());
        assertEquals("game.example", ((TextView) nativeAd(card).findViewById(R.id.domain)).getText().toString());
        com.google.android.material.progressindicator.LinearProgressIndicator countdown = card.getView().findViewById(R.id.preview_skin_divider_ad);
        // Waits until the countdown bar passes 10, so the card's countdown is running while the
        // native ad shows.
        assertTrue(await(() -> countdown.getProgress() > 10));

        card.getView().findViewById(R.id.download_skin).performClick();
        advance(Duration.ofMillis(100));
        // No toast yet: the first rewarded ad was closed before its reward, so no download
        // happened.
        assertEquals(0, ShadowToast.shownToastCount());
        card.getView().findViewById(R.id.download_skin).performClick();
        assertTrue(await(() -> activity.getString(R.string.skin_downloaded_notify).equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Twenty interstitials are queued so that no signal runs short. STANDARD signals show an ad on
     * every second one; after the ninth, the rate dialog comes 2.5 seconds later and the
     * activity's counter reads 5, and then a STANDARD signal shows the fifth ad and IMMEDIATELY
     * shows a sixth at once.
     */
    @Test
    public void interstitialsShowOnEveryEvenSignalAndPast8AnOddOneRates() {
        AtomicInteger shows = new AtomicInteger();
        for (int i = 0; i < 20; i++) {
            StandIn.fill(InterstitialAd.class, new InterstitialAd() {
                @Override
                public void show(Activity activity) {
                    shows.incrementAndGet();
                    super.show(activity);
                }
            });
        }
        MainActivity activity = AppHost.launchWithAge();
        advance(Duration.ofSeconds(7));
        // Entry i is the expected show count after signal i + 1: odd signals add none and even
        // ones add one, giving 4 after nine.
        int[] expectedShows = {0, 1, 1, 2, 2, 3, 3, 4, 4};
        for (int signal = 0; signal < 9; signal++) {
            ShowAds.showAds(ShowAds.STATUS.STANDARD);
            advance(Duration.ofMillis(100));
            assertEquals("after signal " + (signal + 1), expectedShows[signal], shows.get());
        }
        assertNull(dialog(activity, "rate_us"));
        // The dialog is absent right after the ninth signal and present 2.5 seconds later, so it
        // is delayed rather than immediate.
        advance(Duration.ofMillis(2500));
        assertNotNull(dialog(activity, "rate_us"));
        // The activity's private counter is read by reflection.
        assertEquals(5, (int) ReflectionHelpers.getField(activity, "mCountAd"));
        ShowAds.showAds(ShowAds.STATUS.STANDARD);
        advance(Duration.ofMillis(100));
        assertEquals(5, shows.get());
        // IMMEDIATELY shows an ad right after a STANDARD one, where an odd STANDARD signal would
        // have shown none.
        ShowAds.showAds(ShowAds.STATUS.IMMEDIATELY);
        advance(Duration.ofMillis(100));
        assertEquals(6, shows.get());
    }

    /**
     * Counts emissions of the new-load event while a Yandex native countdown runs after a stop and
     * restart mid-tick; exactly one must arrive, and the recreate counter must be back at 0.
     */
    @Test
    public void yandexCountdownRequestsANewNativeLoadAfter1200Ticks() throws Exception {
        SkinViewModel model = new SkinViewModel();
        AtomicInteger newLoads = new AtomicInteger();
        Observer<Boolean> counter = turn -> newLoads.incrementAndGet();
        model.getNewLoadNativeYandex().observeForever(counter);
        model.startYandexNativeJob();
        // The card stops and starts again while a tick is pending: still one countdown.
        model.stopYandexJob();
        model.startYandexJob();
        // Up to 3000 rounds of 10 ms of clock time plus 10 ms of real sleep, ending early at the
        // first emission.
        for (int i = 0; i < 3000 && newLoads.get() == 0; i++) {
            advance(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Another 300 ms runs after the first emission, so a second one, if any, is counted before
        // the check.
        for (int i = 0; i < 30; i++) {
            advance(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(1, newLoads.get());
        assertEquals(0, (int) model.getJobYandexRecreate().getValue());
    }
}
