/*
 * Shows one skin, picked by a position argument, in a full-screen dialog with a zoomable preview,
 * a favorite toggle, and buttons that download the skin or build a skin pack from it. The
 * activity-scoped MainViewModel supplies the skin bitmap and preloaded rewarded and native ads.
 * The per-dialog SkinViewModel drives a progress bar and reload signals for the Yandex native ad.
 * When a rewarded ad is ready, a tap only records the wanted action in mStatus, and the ad's close
 * callback carries it out; with no ad loaded, the action runs at once. Download results are
 * followed through WorkManager under a work name built from a timestamp that survives recreation.
 */
package com.mitavo.skinsforminecraft.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.mitavo.packsforminecraft.viewmodels.SkinViewModel;
import com.mitavo.skinsforminecraft.MyApp;
import com.mitavo.skinsforminecraft.R;
import com.mitavo.skinsforminecraft.activities.MainActivity;
import com.mitavo.skinsforminecraft.ads.TemplateView;
import com.mitavo.skinsforminecraft.ads.TemplateViewAdmobVideo;
import com.mitavo.skinsforminecraft.ads.TemplateViewYandex;
import com.mitavo.skinsforminecraft.utils.AnimUtils;
import com.mitavo.skinsforminecraft.utils.MinecraftUtils;
import com.mitavo.skinsforminecraft.utils.RequestPermission;
import com.mitavo.skinsforminecraft.utils.SharedPicasso;
import com.mitavo.skinsforminecraft.utils.SkinDownloader;
import com.mitavo.skinsforminecraft.utils.SkinInstaller;
import com.mitavo.skinsforminecraft.viewmodels.MainViewModel;
import com.mitavo.skinsforminecraft.viewmodels.ShowAds;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dialog fragment for a single skin; create it through newInstance so that onCreate finds the
 * position in its arguments.
 */
public class ItemSkins extends AppCompatDialogFragment {

    /**
     * Argument key for the skin position; it is written in newInstance and read back in onCreate.
     */
    private static final String SKIN_POS = "skin_pos";
    private PhotoView mPreviewSkin;
    private MainViewModel mMainViewModel;
    /**
     * Skin bitmap from MainViewModel; it stays null until the observer in onCreateView fires, and
     * both action buttons check for that.
     */
    private Bitmap mMainBitmap;
    private AppCompatImageButton mLike;
    private MaterialButton mDownload;
    private MaterialButton mInstall;
    private SkinViewModel mSkinModel;
    private SharedPreferences sharedPref;
    /**
     * Skin position; the preview image and favorite key use it as is, while the toolbar title and
     * the id passed to the downloader and installer use mPos - 1.
     */
    private int mPos;
    private LinearProgressIndicator mYandexIndicator;
    private LinearLayoutCompat mNativeLayout;
    private RewardedAd mRewardedAd;
    /**
     * Suffix of the unique WorkManager name for this dialog's download; it is restored on
     * recreation so the observer finds the same work again.
     */
    private String timeStamp;
    /**
     * Set once the success toast has been shown; it is saved with the instance state so a rotation
     * does not show the toast again.
     */
    private boolean isDownloading;
    private View rootView;
    /**
     * Action waiting for a rewarded ad to close; it is null until the first tap and is reset to
     * BLANK after each handled close.
     */
    private REWARD_STATUS mStatus;
    private com.yandex.mobile.ads.rewarded.RewardedAd rewardedAdYandex;
    /**
     * Reward amount reported by the Yandex ad during the current showing; the close handler acts
     * only when it equals 1, then sets it back to 0.
     */
    private int rewardedYandex = 0;
    private Toolbar mToolbar;

    /**
     * Factory that stores the position in the argument bundle, which the system keeps when it
     * recreates the fragment.
     */
    public static ItemSkins newInstance(int pos) {
        ItemSkins itemSkins = new ItemSkins();
        // Supply the skin position as an argument.
        Bundle args = new Bundle();
        args.putInt(SKIN_POS, pos);
        itemSkins.setArguments(args);
        return itemSkins;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means recreation, such as a rotation, so the earlier timestamp and toast
        // flag are reused rather than replaced.
        if (savedInstanceState != null) {
            timeStamp = savedInstanceState.getString("timestamp");
            isDownloading = savedInstanceState.getBoolean("download");
        } else {
            // A new timestamp with millisecond precision, for example 20240101_120000_123, gives
            // each new dialog its own unique work name.
            timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        }
        // Throws if the fragment was built without newInstance, because getArguments() then
        // returns null.
        mPos = getArguments().getInt(SKIN_POS);
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.AppCompatAlertDialogFragment);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        closeFragment();
        super.onCancel(dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Stretches the dialog window to fill the screen on a white background; onStart applies
        // full size again once the window is showing.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.full_skin_card, container, false);
        mToolbar = rootView.findViewById(R.id.toolbar_card);
        mLike = rootView.findViewById(R.id.set_like_button);
        mDownload = rootView.findViewById(R.id.download_skin);
        mInstall = rootView.findViewById(R.id.install_skin);
        mNativeLayout = rootView.findViewById(R.id.container_for_native_ads);
        mPreviewSkin = rootView.findViewById(R.id.preview_full_skin);
        mYandexIndicator = rootView.findViewById(R.id.preview_skin_divider_ad);
        int color = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
        // The track uses the primary color at alpha 40 of 255, a faint version of the bar color,
        // and progress starts at 0 until SkinViewModel reports a value.
        mYandexIndicator.setTrackColor(Color.argb(40, Color.red(color), Color.green(color), Color.blue(color)));
        mYandexIndicator.setIndicatorColor(color);
        mYandexIndicator.setProgress(0);

        // SkinViewModel belongs to this dialog, while MainViewModel belongs to the activity, so
        // the ads and bitmap it holds are shared with the rest of the screen.
        mSkinModel = new ViewModelProvider(this).get(SkinViewModel.class);
        mMainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        // Sets up the main view model for this position before the bitmap observer below is
        // attached.
        mMainViewModel.initMain(mPos);
        // Must come after mMainViewModel is assigned, because loadRewardedAds observes its ad
        // LiveData.
        loadRewardedAds();

        mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android Q, saving needs the legacy storage permission; without it, the tap
                // only requests the permission and returns, so the user must tap again after
                // granting it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (ActivityCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        RequestPermission.setWriteExternalPermission(requireActivity());
                        return;
                    }
                }
                // Both the bitmap from the view model and the Picasso preview must be present
                // before a download starts; otherwise a try-later toast is shown.
                if (mMainBitmap == null) {
                    Toast.makeText(getContext(), getString(R.string.try_later), Toast.LENGTH_SHORT).show();
                } else if (mPreviewSkin.getDrawable() == null) {
                    Toast.makeText(getContext(), getString(R.string.try_later), Toast.LENGTH_SHORT).show();
                } else if (mMainBitmap != null) {
                    // When MyApp.getCheckRus() is true the Yandex rewarded ad is used, otherwise
                    // the Google rewarded ad; with neither loaded, the download starts at once.
                    if (MyApp.getCheckRus()) {
                        if (rewardedAdYandex != null) {
                            // The status is set before the ad is shown, because onAdDismissed
                            // reads it to decide which action to run.
                            mStatus = REWARD_STATUS.DOWNLOAD;
                            rewardedAdYandex.setAdEventListener(new RewardedAdEventListener() {
                                @Override
                                public void onAdShown() {

                                }

                                @Override
                                public void onAdFailedToShow(@NonNull AdError adError) {
                                    // The ad could not be shown, so it is dropped and a fresh one
                                    // requested; no download starts for this tap.
                                    rewardedAdYandex = null;
                                    mMainViewModel.resetRewardedYandexAds();
                                    mMainViewModel.loadRewardedYandex(requireActivity());
                                }

                                @Override
                                public void onAdDismissed() {
                                    // The download runs only when onRewarded reported an amount of
                                    // exactly 1; closing the ad early leaves rewardedYandex at 0,
                                    // and nothing is downloaded.
                                    if (rewardedYandex == 1) {
                                        if (mStatus == REWARD_STATUS.DOWNLOAD) {
                                            SkinDownloader.startDownload(String.valueOf(mPos - 1), getContext(), mMainBitmap, "https://skins.example/projects/mainapp/preview_full/" + String.valueOf(mPos) + ".png", timeStamp);
                                        } else if (mStatus == REWARD_STATUS.INSTALL) {
                                            SkinInstaller.setJobDoing();
                                            MinecraftUtils.killMinecraft(requireActivity());
                                            ArrayList<Bitmap> bitmaps = new ArrayList<>();
                                            bitmaps.add(mMainBitmap);
                                            SkinInstaller.makePack("SkinPack", String.valueOf(mPos - 1), getActivity().getApplicationContext(), bitmaps);
                                        }
                                    }
                                    // Closed with or without the reward, the ad is used up.
                                    rewardedYandex = 0;
                                    mMainViewModel.resetRewardedYandexAds();
                                    // Requests the next rewarded ad; the new value reaches
                                    // rewardedAdYandex through the observer in loadRewardedAds.
                                    mMainViewModel.loadRewardedYandex(requireActivity());
                                    mStatus = REWARD_STATUS.BLANK;
                                }

                                @Override
                                public void onAdClicked() {

                                }

                                @Override
                                public void onAdImpression(@Nullable ImpressionData impressionData) {

                                }

                                @Override
                                public void onRewarded(@NonNull Reward reward) {
                                    // Stores the granted amount, which onAdDismissed checks when
                                    // the ad closes.
                                    rewardedYandex = reward.getAmount();
                                }
                            });
                            rewardedAdYandex.show(requireActivity());
                        } else {
                            // No Yandex ad is loaded, so the download starts straight away,
                            // followed by an immediate ad through ShowAds.
                            SkinDownloader.startDownload(String.valueOf(mPos - 1), getContext(), mMainBitmap, "https://skins.example/projects/mainapp/preview_full/" + String.valueOf(mPos) + ".png", timeStamp);
                            ShowAds.showAds(ShowAds.STATUS.IMMEDIATELY);
                        }
                    } else {
                        if (mRewardedAd != null) {
                            // With the Google ad, mStatus is set only once the reward is earned,
                            // and the download itself runs in the close callback attached in
                            // loadRewardedAds; closing without the reward leaves the status
                            // unchanged.
                            mRewardedAd.show(requireActivity(), new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    mStatus = REWARD_STATUS.DOWNLOAD;
                                }
                            });
                        } else {
                            SkinDownloader.startDownload(String.valueOf(mPos - 1), getContext(), mMainBitmap, "https://skins.example/projects/mainapp/preview_full/" + String.valueOf(mPos) + ".png", timeStamp);
                            ShowAds.showAds(ShowAds.STATUS.IMMEDIATELY);
                        }
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.try_later), Toast.LENGTH_SHORT).show();
                }
            }
        });

        mInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Install is ignored without a bitmap or while SkinInstaller reports a pack build
                // in progress, which keeps repeated taps from starting a second build.
                if (!(mMainBitmap == null) && !SkinInstaller.isJobDoing()) {
                    if (MyApp.getCheckRus()) {
                        if (rewardedAdYandex != null) {
                            // Marks the pending action as install for the shared close handler
                            // below, which tells the two actions apart by this value.
                            mStatus = REWARD_STATUS.INSTALL;
                            rewardedAdYandex.setAdEventListener(new RewardedAdEventListener() {
                                @Override
                                public void onAdShown() {

                                }

                                @Override
                                public void onAdFailedToShow(@NonNull AdError adError) {
                                    rewardedAdYandex = null;
                                    mMainViewModel.resetRewardedYandexAds();
                                    mMainViewModel.loadRewardedYandex(requireActivity());
                                }

                                @Override
                                public void onAdDismissed() {
                                    if (rewardedYandex == 1) {
                                        if (mStatus == REWARD_STATUS.DOWNLOAD) {
                                            SkinDownloader.startDownload(String.valueOf(mPos - 1), getContext(), mMainBitmap, "https://skins.example/projects/mainapp/preview_full/" + String.valueOf(mPos) + ".png", timeStamp);
                                        } else if (mStatus == REWARD_STATUS.INSTALL) {
                                            // The busy flag is set before the game process is
                                            // stopped and the pack is built, so the guard above
                                            // blocks further installs meanwhile.
                                            SkinInstaller.setJobDoing();
                                            MinecraftUtils.killMinecraft(requireActivity());
                                            ArrayList<Bitmap> bitmaps = new ArrayList<>();
                                            bitmaps.add(mMainBitmap);
                                            // The pack is built from a one-item list holding this
                                            // skin's bitmap, named by the same id, mPos - 1, that
                                            // the title shows.
                                            SkinInstaller.makePack("SkinPack", String.valueOf(mPos - 1), getActivity().getApplicationContext(), bitmaps);
                                        }
                                    }
                                    // Closed with or without the reward, the ad is used up.
                                    rewardedYandex = 0;
                                    mMainViewModel.resetRewardedYandexAds();
                                    mMainViewModel.loadRewardedYandex(requireActivity());
                                    mStatus = REWARD_STATUS.BLANK;
                                }

                                @Override
                                public void onAdClicked() {

                                }

                                @Override
                                public void onAdImpression(@Nullable ImpressionData impressionData) {

                                }

                                @Override
                                public void onRewarded(@NonNull Reward reward) {
                                    rewardedYandex = reward.getAmount();
                                }
                            });
                            rewardedAdYandex.show(requireActivity());
                        } else {
                            // No Yandex ad is loaded: the pack is built at once, a collecting-pack
                            // toast is shown, and an immediate ad is requested through ShowAds.
                            SkinInstaller.setJobDoing();
                            MinecraftUtils.killMinecraft(requireActivity());
                            Toast.makeText(getContext(), R.string.collect_pack, Toast.LENGTH_SHORT).show();
                            ArrayList<Bitmap> bitmaps = new ArrayList<>();
                            bitmaps.add(mMainBitmap);
                            SkinInstaller.makePack("SkinPack", String.valueOf(mPos - 1), getActivity().getApplicationContext(), bitmaps);
                            ShowAds.showAds(ShowAds.STATUS.IMMEDIATELY);
                        }
                    } else {
                        if (mRewardedAd != null) {
                            // The install runs later, in the Google close callback, and only if
                            // this listener set mStatus to INSTALL.
                            mRewardedAd.show(requireActivity(), new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    mStatus = REWARD_STATUS.INSTALL;
                                }
                            });
                        } else {
                            // With no Google ad loaded, the install runs at once, without asking
                            // ShowAds for an ad.
                            SkinInstaller.setJobDoing();
                            MinecraftUtils.killMinecraft(getActivity());
                            Toast.makeText(getContext(), R.string.collect_pack, Toast.LENGTH_SHORT).show();
                            ArrayList<Bitmap> bitmaps = new ArrayList<>();
                            bitmaps.add(mMainBitmap);
                            SkinInstaller.makePack("SkinPack", String.valueOf(mPos - 1), getActivity().getApplicationContext(), bitmaps);
                        }
                    }
                }
            }
        });

        mToolbar.setBackground(ContextCompat.getDrawable(getContext(), R.color.colorPrimary));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        // For example, mPos 5 gives the title SKIN #4, while the preview image below is loaded by
        // the number 5.
        mToolbar.setTitle("SKIN #" + String.valueOf(mPos - 1));
        mToolbar.setTitleTextColor(Color.WHITE);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same cleanup as onCancel, then dismisses; the check skips both when the
                // fragment has no dialog.
                if (getDialog() != null) {
                    closeFragment();
                    getDialog().dismiss();
                }
            }
        });

        mLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A favorite is a true boolean under the position's key; unliking removes the key
                // rather than storing false, so the preferences hold liked skins only.
                if (sharedPref.getBoolean(String.valueOf(mPos), false)) {
                    mLike.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite_not));
                    sharedPref.edit().remove(String.valueOf(mPos)).apply();
                } else {
                    AnimUtils.AnimZooming(mLike, R.drawable.ic_favorite_black_24dp);
                    sharedPref.edit().putBoolean(String.valueOf(mPos), true).apply();
                }
            }
        });
        // Assigned after the listener above but before any tap can run it, and read straight away
        // to draw the initial heart.
        sharedPref = getActivity().getSharedPreferences("favorites_skins", Context.MODE_PRIVATE);

        if (sharedPref.getBoolean(String.valueOf(mPos), false)) {
            mLike.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite_black_24dp));
        }

        // The preview comes from the network by position, scaled to fit inside the view; the
        // download button waits for this drawable to be present.
        SharedPicasso.getInstance()
                .load("https://skins.example/projects/mainapp/preview_full/" + String.valueOf(mPos) + ".png")
                .fit()
                .centerInside()
                .into(mPreviewSkin);

        // The first bitmap hides the loading view, shows the preview and tints both buttons with
        // the primary color as the sign that they now work.
        mMainViewModel.getMainBitmap().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap mainBitmap) {
                mMainBitmap = mainBitmap;
                rootView.findViewById(R.id.loading_info).setVisibility(View.GONE);
                mPreviewSkin.setVisibility(View.VISIBLE);
                mPreviewSkin.invalidate();
                mDownload.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorPrimary)));
                mInstall.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorPrimary)));
                Log.e("check rotate", "rotate");
            }
        });

        if (MyApp.getCheckRus()) {
            // Progress values from SkinViewModel go straight to the bar under the Yandex native
            // ad.
            mSkinModel.getJobYandexRecreate().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer jobUI) {
                    mYandexIndicator.setProgress(jobUI);
                }
            });

            mSkinModel.getNewLoadNativeYandex().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isTurn) {
                    // A true signal discards the current Yandex native ad and asks the shared view
                    // model to load a new one.
                    if (isTurn) {
                        mMainViewModel.resetNativeYandexAdInstall();
                        mMainViewModel.loadNativeAdYandex(requireActivity());
                    }
                }
            });

            mMainViewModel.getNativeAdYandex().observe(this, new Observer<NativeAd>() {
                @Override
                public void onChanged(NativeAd nativeAdYandex) {
                    if (nativeAdYandex != null) {
                        // Old templates are removed before the new ad is bound, and the
                        // SkinViewModel job that drives the progress bar and reload signal is
                        // started.
                        mNativeLayout.removeAllViews();
                        TemplateViewYandex templateView = new TemplateViewYandex(requireContext());
                        mNativeLayout.addView(templateView, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mNativeLayout.setVisibility(View.VISIBLE);
                        templateView.setNativeAd(nativeAdYandex);
                        mSkinModel.startYandexNativeJob();
                    }
                }
            });
        } else {
            mMainViewModel.getNativeAd().observe(this, new Observer<com.google.android.gms.ads.nativead.NativeAd>() {
                @Override
                public void onChanged(com.google.android.gms.ads.nativead.NativeAd nativeAdAdmob) {
                    if (nativeAdAdmob != null) {
                        // Ads with video go into the video template and others into the standard
                        // one; unlike the Yandex branch, views already in the container are kept.
                        if (nativeAdAdmob.getMediaContent().hasVideoContent()) {
                            TemplateViewAdmobVideo templateView = new TemplateViewAdmobVideo(requireContext());
                            mNativeLayout.addView(templateView, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            mNativeLayout.setVisibility(View.VISIBLE);
                            templateView.setNativeAd(nativeAdAdmob);
                        } else {
                            TemplateView templateView = new TemplateView(requireContext());
                            mNativeLayout.addView(templateView, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            mNativeLayout.setVisibility(View.VISIBLE);
                            templateView.setNativeAd(nativeAdAdmob);
                        }
                    }
                }
            });
        }

        WorkManager workManager = WorkManager.getInstance(getActivity());
        // Watches the unique work started by SkinDownloader under CHANNEL plus timeStamp, tied to
        // the view's lifecycle so it is removed with the view.
        workManager.getWorkInfosForUniqueWorkLiveData(SkinDownloader.CHANNEL + timeStamp).observe(getViewLifecycleOwner(), new Observer<List<WorkInfo>>() {
            @Override
            public void onChanged(List<WorkInfo> workInfos) {
                if (workInfos != null && workInfos.size() > 0) {
                    // Only the first WorkInfo is read, and only once it has finished; running or
                    // queued states change nothing.
                    if (workInfos.get(0).getState().isFinished()) {
                        if (workInfos.get(0).getState() == WorkInfo.State.SUCCEEDED) {
                            // The success toast is shown once per dialog, guarded by
                            // isDownloading, even though the observer fires again after
                            // recreation.
                            if (!isDownloading) {
                                Toast.makeText(getContext(), R.string.skin_downloaded_notify, Toast.LENGTH_SHORT).show();
                                isDownloading = true;
                            }
                        } else {
                            // Any finished state other than success, such as failed or cancelled,
                            // shows an error toast.
                            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Shared exit cleanup: refreshes the MainActivity badge, asks the activity view model for
     * fresh rewarded and native ads of the active network, shows a standard ad and clears the view
     * model's skin data.
     */
    private void closeFragment() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateBadge();
        }
        if(MyApp.getCheckRus()) {
            mMainViewModel.loadRewardedYandex(requireActivity());
            mMainViewModel.resetNativeYandexAdInstall();
            mMainViewModel.loadNativeAdYandex(requireActivity());
        } else {
            mMainViewModel.loadRewardedAds(requireActivity());
            mMainViewModel.resetNativeAdInstall();
            mMainViewModel.loadNativeAd(requireActivity());
        }
        ShowAds.showAds(ShowAds.STATUS.STANDARD);
        mMainViewModel.clearData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Uses the same keys that onCreate reads back, keeping the work name and toast flag across
        // recreation.
        outState.putString("timestamp", timeStamp);
        outState.putBoolean("download", isDownloading);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Stops the SkinViewModel job that is started again in onStart.
        mSkinModel.stopYandexJob();
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes the SkinViewModel job each time the dialog becomes visible, paired with the stop
        // in onStop.
        mSkinModel.startYandexJob();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The dim amount is 0, so FLAG_DIM_BEHIND leaves the content behind undarkened; the
            // window is also made full screen again once it exists.
            params.dimAmount = 0f;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(params);
        }
    }

    /**
     * Binds both rewarded-ad LiveData sources from MainViewModel to the fields that the buttons
     * check.
     */
    private void loadRewardedAds() {
        mMainViewModel.getRewardedAdYandex().observe(this, new Observer<com.yandex.mobile.ads.rewarded.RewardedAd>() {
            @Override
            public void onChanged(com.yandex.mobile.ads.rewarded.RewardedAd rewardedAd) {
                // Copied even when null, so a reset in the view model also clears the field and
                // the buttons fall back to acting at once.
                rewardedAdYandex = rewardedAd;
            }
        });

        mMainViewModel.getRewardedAd().observe(this, new Observer<RewardedAd>() {
            @Override
            public void onChanged(RewardedAd rewardedAd) {
                // A null value is skipped here, so mRewardedAd is cleared only by the callbacks
                // below.
                if (rewardedAd != null) {
                    mRewardedAd = rewardedAd;
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The ad is spent on close; the status recorded by the reward listener
                            // decides between download and install, then it is reset and a new ad
                            // is requested.
                            mRewardedAd = null;
                            if (mStatus == REWARD_STATUS.DOWNLOAD) {
                                SkinDownloader.startDownload(String.valueOf(mPos - 1), getContext(), mMainBitmap, "https://skins.example/projects/mainapp/preview_full/" + String.valueOf(mPos) + ".png", timeStamp);
                            } else if (mStatus == REWARD_STATUS.INSTALL) {
                                SkinInstaller.setJobDoing();
                                MinecraftUtils.killMinecraft(requireActivity());
                                ArrayList<Bitmap> bitmaps = new ArrayList<>();
                                bitmaps.add(mMainBitmap);
                                SkinInstaller.makePack("SkinPack", String.valueOf(mPos - 1), getActivity().getApplicationContext(), bitmaps);
                            }
                            mStatus = REWARD_STATUS.BLANK;
                            mMainViewModel.resetRewardedAds();
                            mMainViewModel.loadRewardedAds(requireActivity());
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                            // On a failed showing, the ad is dropped and reloaded; mStatus is left
                            // as it was, because the reward listener never ran.
                            mRewardedAd = null;
                            mMainViewModel.resetRewardedAds();
                            mMainViewModel.loadRewardedAds(requireActivity());
                        }
                    });
                }
            }
        });
    }

    /**
     * Action waiting for a rewarded ad to close: INSTALL and DOWNLOAD pick the action, and BLANK
     * means nothing is waiting.
     */
    public enum REWARD_STATUS {
        INSTALL, DOWNLOAD, BLANK
    }
}
