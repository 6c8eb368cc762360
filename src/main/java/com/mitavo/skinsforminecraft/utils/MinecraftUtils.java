package com.mitavo.skinsforminecraft.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

public class MinecraftUtils {

    public static final String MINECRAFT_PACKAGE = "com.mojang.minecraftpe";

    /**
     * Ends the game's background process, so it reads the packs again when it opens.
     */
    public static void killMinecraft(Activity activity) {
        // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission. It does not end
        // a process in the foreground.
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.killBackgroundProcesses(MINECRAFT_PACKAGE);
        }
    }
}
