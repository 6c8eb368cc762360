/*
 * Downloads one skin image over HTTP on a background thread and loads AdMob and Yandex ads,
 * handing each result to observers through its own LiveData. initMain creates the image LiveData
 * and starts the download, and clearData drops it so that the next initMain downloads again. Each
 * ad load is guarded by a flag that is set when a request starts and cleared only on failure or by
 * the matching reset method, so calls made while it is set do nothing. The AdMob and Yandex native
 * loads share one flag, so a native request of either kind blocks the other until the flag is
 * cleared.
 */
package com.mitavo.skinsforminecraft.viewmodels;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mitavo.skinsforminecraft.utils.Constants;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainViewModel extends ViewModel {

    /**
     * A new single-thread executor replaces this on every initBitmap call, so clearData shuts down
     * only the most recent one.
     */
    private ExecutorService executor;

    private AdLoader adLoader;
    /**
     * Null before the first initMain and again after clearData; getMainBitmap returns null during
     * those times.
     */
    private MutableLiveData<Bitmap> mainBitmap;
    private final MutableLiveData<NativeAd> mNativeAd = new MutableLiveData<>();
    private final MutableLiveData<RewardedAd> mRewardedAd = new MutableLiveData<>();
    private final MutableLiveData<com.yandex.mobile.ads.rewarded.RewardedAd> mRewardedAdYandex = new MutableLiveData<>();
    private RewardedAdLoader mRewardedAdLoader = null;
    private final MutableLiveData<com.yandex.mobile.ads.nativeads.NativeAd> mNativeAdYandex = new MutableLiveData<>();
    /**
     * Shared by loadNativeAd and loadNativeAdYandex, and cleared by both native reset methods.
     */
    private boolean isLoadingNative = false;
    /**
     * Stays true after a successful load, so no new AdMob rewarded request starts until a failure
     * or resetRewardedAds clears it.
     */
    private boolean isLoadingReward = false;
    private boolean isLoadingRewardYandex = false;

    /**
     * shutdown only stops new tasks. A download already running posts only into the LiveData it
     * was started for, which is dropped here, and the next initMain starts a fresh download.
     */
    public void clearData() {
        if (executor != null)
            executor.shutdown();
        mainBitmap = null;
    }

    /**
     * While mainBitmap exists, further calls are ignored whatever the id, so a new id takes effect
     * only after clearData.
     */
    public void initMain(int id) {
        if (mainBitmap == null) {
            mainBitmap = new MutableLiveData<>();
            initBitmap(id);
        }
    }

    /**
     * If this is called before initMain, the captured LiveData is null and the null checks below
     * make the task post nothing.
     */
    public void initBitmap(final int pos) {
        // The task keeps the LiveData of its own call, so a later one's is not reached.
        final MutableLiveData<Bitmap> mainBitmap = this.mainBitmap;
        // The previous executor is not shut down here.
        this.executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The file name is the position, e.g. pos 7 requests .../skins/7.png.
                    HttpURLConnection connection = (HttpURLConnection) new URL("https://skins-cdn.example/projects/mainapp/skins/" + pos + ".png").openConnection();
                    connection.connect();
                    int code = connection.getResponseCode();
                    // For error codes such as 404, HttpURLConnection throws an IOException here,
                    // so those cases end in the catch block.
                    InputStream input = connection.getInputStream();
                    // decodeStream returns null when the bytes are not a decodable image, and
                    // observers then receive null.
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    connection.disconnect();
                    if (bitmap != null) {
                        // postValue is used because this runs off the main thread.
                        if (mainBitmap != null)
                            mainBitmap.postValue(bitmap);
                    } else {
                        if (mainBitmap != null)
                            mainBitmap.postValue(null);
                    }
                    if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                        if (mainBitmap != null)
                            mainBitmap.postValue(null);
                    }
                } catch (IOException e) {
                    // Any connection or read failure posts null, so observers cannot tell a
                    // missing image from a failed download.
                    e.printStackTrace();
                    if (mainBitmap != null)
                        mainBitmap.postValue(null);
                }
            }
        });
    }


    /**
     * A new LiveData is created after clearData and initMain, so observers must fetch it again to
     * see the new image.
     */
    public LiveData<Bitmap> getMainBitmap() {
        return mainBitmap;
    }


    public void loadRewardedAds(final Activity activity) {
        if (!isLoadingReward) {
            isLoadingReward = true;
            RewardedAd.load(activity, "ADMOB_REWARDED_UNIT_ID", Constants.getAds(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clearing the flag on failure lets the next call retry.
                            isLoadingReward = false;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            // The flag is left set, so later calls are ignored until
                            // resetRewardedAds.
                            mRewardedAd.postValue(rewardedAd);
                        }
                    });
        }
    }

    public void loadRewardedYandex(final Activity activity) {
        if (!isLoadingRewardYandex) {
            isLoadingRewardYandex = true;
            // Each started request replaces the loader in the field, which loadRewardedAd reads.
            mRewardedAdLoader = new RewardedAdLoader(activity);
            mRewardedAdLoader.setAdLoadListener(new RewardedAdLoadListener() {
                @Override
                public void onAdLoaded(com.yandex.mobile.ads.rewarded.RewardedAd rewardedAd) {
                    // setValue must run on the main thread, so this relies on the listener being
                    // called there.
                    mRewardedAdYandex.setValue(rewardedAd);
                }

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    isLoadingRewardYandex = false;
                }
            });
            // The listener is set before loading so the result reaches it.
            loadRewardedAd();
        }

    }

    private void loadRewardedAd() {
        // Null only before the first loadRewardedYandex, which sets it just before calling here.
        if (mRewardedAdLoader != null) {
            final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration
                    .Builder("YANDEX_REWARDED_UNIT_ID").build();
            mRewardedAdLoader.loadAd(adRequestConfiguration);
        }
    }

    public LiveData<RewardedAd> getRewardedAd() {
        return mRewardedAd;
    }

    public LiveData<com.yandex.mobile.ads.rewarded.RewardedAd> getRewardedAdYandex() {
        return mRewardedAdYandex;
    }

    public void loadNativeAdYandex(final Activity activity) {
        if (!isLoadingNative) {
            isLoadingNative = true;
            final NativeAdLoader nativeAdLoader = new NativeAdLoader(activity);
            nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
                @Override
                public void onAdLoaded(com.yandex.mobile.ads.nativeads.NativeAd nativeAd) {
                    mNativeAdYandex.postValue(nativeAd);
                }

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    isLoadingNative = false;
                    // A Yandex failure posts null so observers learn of it, while an AdMob native
                    // failure posts nothing.
                    mNativeAdYandex.postValue(null);
                }
            });
            // Creating a native ad request configuration.
            final NativeAdRequestConfiguration configuration = new NativeAdRequestConfiguration.Builder("YANDEX_NATIVE_UNIT_ID").build();
            nativeAdLoader.loadAd(configuration);
        }
    }

    public void loadNativeAd(Activity activity) {
        if (!isLoadingNative) {
            isLoadingNative = true;
            // Video ads start with sound.
            final VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(false)
                    .build();
            final NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();
            final AdLoader.Builder builder = new AdLoader.Builder(activity, "ADMOB_NATIVE_UNIT_ID");
            // withNativeAdOptions is called again below with options that also put AdChoices in
            // the bottom-right corner.
            builder.withNativeAdOptions(adOptions);
            adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                    // The flag stays set after success until one of the native reset methods
                    // clears it.
                    mNativeAd.postValue(nativeAd);
                    Log.e("MAIN NATIVE", "LOAD");
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    isLoadingNative = false;
                    Log.e("MAIN NATIVE", "ERROR LOAD");

                }
            }).withNativeAdOptions(
                    new NativeAdOptions.Builder()
                            .setVideoOptions(videoOptions)
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT)
                            .build()).build();
            // Starts the request; the listeners above receive the result.
            adLoader.loadAd(Constants.getAds());
        }
    }

    public LiveData<NativeAd> getNativeAd() {
        return mNativeAd;
    }

    public LiveData<com.yandex.mobile.ads.nativeads.NativeAd> getNativeAdYandex() {
        return mNativeAdYandex;
    }

    /**
     * Clears the flag shared with the Yandex native load, so either reset method re-enables both.
     */
    public void resetNativeAdInstall() {
        isLoadingNative = false;
    }

    public void resetNativeYandexAdInstall() {
        isLoadingNative = false;

    }

    /**
     * Lets loadRewardedYandex start a new request.
     */
    public void resetRewardedYandexAds() {
        isLoadingRewardYandex = false;
    }

    public void resetRewardedAds() {
        isLoadingReward = false;
    }
}
