/*
 * Shows a native ad with a headline, a call-to-action and a MediaView that plays video or shows
 * images. init inflates the layout into this view, caches the views and tints the notice label,
 * the headline, the call-to-action and the card's stroke with colorPrimary. It also underlines the
 * call-to-action. setNativeAd registers the three views with the NativeAdView, gives the MediaView
 * the ad's media content, sets the text and then attaches the ad.
 */
package com.mitavo.skinsforminecraft.ads;

import android.app.Service;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.card.MaterialCardView;
import com.mitavo.skinsforminecraft.R;

public class TemplateViewAdmobVideo extends FrameLayout {


    private NativeAdView nativeAdView;
    private TextView primaryView;
    private AppCompatTextView callToActionView;
    private MediaView mediaView;
    private MaterialCardView frameView;


    /**
     * Every constructor runs init, so the cached views exist before setNativeAd is called.
     */
    public TemplateViewAdmobVideo(Context context) {
        super(context);
        init();
    }

    public TemplateViewAdmobVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TemplateViewAdmobVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }



    /**
     * True only when the ad names a store but no advertiser.
     */
    private boolean adHasOnlyStore(NativeAd nativeAd) {
        final String store = nativeAd.getStore();
        final String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    public void setNativeAd(NativeAd nativeAd) {

        String primary = nativeAd.getHeadline();

        String cta = nativeAd.getCallToAction();

        MediaContent mediaContent = nativeAd.getMediaContent();
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setHeadlineView(primaryView);
        // The MediaView is registered and given its media content before the ad is attached, so
        // the video or image has a view to render into.
        nativeAdView.setMediaView(mediaView);
        mediaView.setMediaContent(mediaContent);
        callToActionView.setText(cta);
        primaryView.setText(primary);
        // Runs last, after every asset view above is registered.
        nativeAdView.setNativeAd(nativeAd);


    }

    private void init() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.admob_native_video, this);
        nativeAdView = findViewById(R.id.native_ad_view);
        primaryView = findViewById(R.id.primary);
        callToActionView = findViewById(R.id.cta_video);
        mediaView =  findViewById(R.id.ad_media);
        frameView =  findViewById(R.id.container_ads_frame);

        // The color comes straight from a color resource, not from a theme attribute, so it is the
        // same under every theme.
        int textColorPrimary = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        TextView adNotificationView = findViewById(R.id.ad_notification_view);
        adNotificationView.setTextColor(textColorPrimary);
        frameView.setStrokeColor(textColorPrimary);
        primaryView.setTextColor(textColorPrimary);
        callToActionView.setTextColor(textColorPrimary);
        // The OR keeps the existing paint flags, such as antialiasing, and only adds underlining.
        callToActionView.setPaintFlags(callToActionView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


    }
}
