package com.mitavo.skinsforminecraft.utils;

import com.mitavo.skinsforminecraft.MyApp;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

/**
 * One shared Picasso over its own OkHttp client, which checks server certificates and host names
 * as usual.
 */
public class SharedPicasso {

    private static Picasso sPicasso;

    /**
     * Synchronized so that concurrent first calls build only one Picasso. It reads
     * MyApp.getContext, so the first call must come after the Application's onCreate.
     */
    public static synchronized Picasso getInstance() {
        if (sPicasso == null) {
            sPicasso = new Picasso.Builder(MyApp.getContext())
                    .downloader(new OkHttp3Downloader(new OkHttpClient()))
                    .build();
        }
        return sPicasso;
    }
}
