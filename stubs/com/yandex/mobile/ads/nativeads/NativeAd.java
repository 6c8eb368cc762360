// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves. No ad network is
// reachable: every load reports no fill, unless a test has handed in an ad to deliver
// (adstandin.StandIn.fill).
package com.yandex.mobile.ads.nativeads;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** A native ad with the assets a test gives it; binding writes them into the binder's views. */
public class NativeAd {
    private final String title;
    private final String body;
    private final String callToAction;
    private final String age;
    private final String domain;
    private final String sponsored;
    private final String warning;
    private final Drawable image;

    public NativeAd(String title, String body, String callToAction, String age, String domain,
                    String sponsored, String warning, Drawable image) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.age = age;
        this.domain = domain;
        this.sponsored = sponsored;
        this.warning = warning;
        this.image = image;
    }

    /** Fails, as the SDK does, when the title or call-to-action view is missing. */
    public void bindNativeAd(NativeAdViewBinder binder) throws NativeAdException {
        if (binder.title == null || binder.callToAction == null) {
            throw new NativeAdException("Required asset view is missing");
        }
        binder.title.setText(title);
        binder.callToAction.setText(callToAction);
        setText(binder.body, body);
        setText(binder.age, age);
        setText(binder.domain, domain);
        setText(binder.sponsored, sponsored);
        setText(binder.warning, warning);
        if (binder.icon != null) binder.icon.setImageDrawable(image);
        if (binder.media != null) binder.media.setImageDrawable(image);
    }

    private static void setText(TextView view, String text) {
        if (view != null) view.setText(text);
    }
}
