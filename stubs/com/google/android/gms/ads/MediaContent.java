// Stand-in for the Google Mobile Ads SDK, which no registry here serves (its play-services-ads-api
// is missing). No ad network is reachable: every load reports no fill, unless a test has handed
// in an ad to deliver (adstandin.StandIn.fill).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public class MediaContent {
    private final boolean video;
    private final Drawable mainImage;

    /**
     * The SDK's MediaContent has no public constructor; tests build this one directly.
     */
    public MediaContent(boolean video, Drawable mainImage) {
        this.video = video;
        this.mainImage = mainImage;
    }

    public boolean hasVideoContent() {
        return video;
    }

    public Drawable getMainImage() {
        return mainImage;
    }
}
