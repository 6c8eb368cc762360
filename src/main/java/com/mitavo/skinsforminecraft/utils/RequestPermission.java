/*
 * Starts the system permission prompts for writing storage and for posting notifications, each
 * with its own request code.
 */
package com.mitavo.skinsforminecraft.utils;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class RequestPermission {

    /**
     * The result callback receives this code back, so it can tell the two requests apart.
     */
    public static final int WRITE_EXTERNAL_REQUEST = 101;
    public static final int POST_NOTIFICATION_REQUEST = 102;

    public static void setWriteExternalPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_REQUEST);
    }

    public static void setPostNotificationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, POST_NOTIFICATION_REQUEST);
    }
}
