/*
 * Static LiveData through which any caller publishes an ad display status and observers read it
 * via getShowAds; setValue methods need the main thread, while showAdsPost can be called from
 * others.
 */
package com.mitavo.skinsforminecraft.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class ShowAds {
    private static MutableLiveData<STATUS> mShowAds = new MutableLiveData<>();

    public enum STATUS {IMMEDIATELY, STANDARD, RESET}

    public static void showAds(STATUS status) {
        mShowAds.setValue(status);
    }

    public static void showAdsPost(STATUS status) {
        if (mShowAds != null)
            mShowAds.postValue(status);
    }

    public static void resetAds() {
        mShowAds.setValue(STATUS.RESET);
    }

    public static LiveData<STATUS> getShowAds() {
        return mShowAds;
    }

}
