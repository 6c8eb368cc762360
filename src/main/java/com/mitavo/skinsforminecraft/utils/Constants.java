package com.mitavo.skinsforminecraft.utils;

import com.google.android.gms.ads.AdRequest;

import java.util.Collections;
import java.util.List;

public class Constants {

    /**
     * The AdMob request used for every load.
     */
    public static AdRequest getAds() {
        // A new request is built on each call, with no extras set.
        return new AdRequest.Builder().build();
    }

    /**
     * Devices that get test ads (set for users of 16 and over).
     */
    public static List<String> getTestDevices() {
        return Collections.singletonList("YOUR_TEST_DEVICE_ID");
    }

    /**
     * True when the text is one or more digits and nothing else.
     */
    public static boolean isNumeric(String text) {
        // Null and "" give false. matches needs the whole string, so "12a" and "-1" are false.
        return text != null && text.matches("[0-9]+");
    }
}
