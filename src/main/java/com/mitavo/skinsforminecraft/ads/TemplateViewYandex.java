/*
 * Shows a Yandex native ad in a layout that the constructors inflate into this view. setNativeAd
 * finds the asset views by id each time it runs. It maps them onto a NativeAdViewBinder built on
 * the native_ad_view container and asks the ad to bind itself to them. If binding fails, the
 * exception is only printed, and the layout stays without the ad. resolveColor turns a theme
 * attribute into the value the current theme gives it.
 */
package com.mitavo.skinsforminecraft.ads;

import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.mitavo.skinsforminecraft.R;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

public class TemplateViewYandex extends FrameLayout {

    public TemplateViewYandex(Context context) {
        super(context);
        init();
    }

    public TemplateViewYandex(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TemplateViewYandex(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The views are looked up on every call rather than cached, so the layout must already be
     * inflated, which the constructors ensure.
     */
    public void setNativeAd(NativeAd nativeAd) {
        TextView bodyView = findViewById(R.id.ter);
        // Lets a body text longer than the view scroll inside it instead of being cut off.
        bodyView.setMovementMethod(new ScrollingMovementMethod());
        NativeAdViewBinder nativeAdViewBinder = new NativeAdViewBinder.Builder(findViewById(R.id.native_ad_view))
                .setAgeView(findViewById(R.id.age))
                .setBodyView(bodyView)
                .setCallToActionView(findViewById(R.id.cta))
                .setIconView(findViewById(R.id.icon_yandex))
                .setFeedbackView(findViewById(R.id.feedback))
                .setWarningView(findViewById(R.id.warning))
                .setMediaView(findViewById(R.id.media_yandex))
                .setSponsoredView(findViewById(R.id.ad_yandex))
                .setTitleView(findViewById(R.id.primary))
                .setDomainView(findViewById(R.id.domain))
                .build();
        // bindNativeAd reports failure with NativeAdException. The exception is caught here, so
        // the caller continues, but nothing is shown for the ad.
        try {
            nativeAd.bindNativeAd(nativeAdViewBinder);
        } catch (NativeAdException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.yandex_native, this);
    }

    /**
     * Resolves the theme attribute id passed in as color. Because resolveRefs is true, references
     * are followed to the final value. That final value is returned from typedValue.data.
     */
    @ColorInt
    private int resolveColor(int color) {
        final TypedValue typedValue = new TypedValue();
        final Context context = getContext();
        final Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(color, typedValue, true);
        return typedValue.data;
    }
}
