package com.mitavo.skinsforminecraft;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.mitavo.skinsforminecraft.ads.OpenAds;

import java.util.Locale;

/**
 * Holds the app-wide preferences, the AdMob open-ad manager and the image-loading lock used while
 * the fast scroller is dragged. WorkManager starts on demand with this app's configuration.
 */
public class MyApp extends Application implements Configuration.Provider {

    private static MyApp sInstance;
    private static OpenAds sOpenAds;
    /**
     * Read by SkinHolder.bind. While true, grid items show the placeholder and no image load
     * starts.
     */
    private static boolean sPicassoLocked = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null, and getSharedPreferences cannot work, until this has run.
        sInstance = this;
        sOpenAds = new OpenAds();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Because this class is a Configuration.Provider, WorkManager starts on demand with this
        // configuration. It is built with the defaults.
        return new Configuration.Builder().build();
    }

    public static Context getContext() {
        return sInstance;
    }

    public static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(sInstance);
    }

    /**
     * Yandex ads for a Russian device locale, AdMob otherwise.
     */
    public static boolean getCheckRus() {
        // Only the language is compared, so ru with any region counts. The locale is read on each
        // call, so a change applies to the next call.
        return "ru".equals(Locale.getDefault().getLanguage());
    }

    public static OpenAds getOpenAds() {
        return sOpenAds;
    }

    public static void onPicassoHolderLocker() {
        sPicassoLocked = true;
    }

    public static void offPicassoHolderLocker() {
        sPicassoLocked = false;
    }

    public static boolean isPicassoHolderLocked() {
        return sPicassoLocked;
    }
}
