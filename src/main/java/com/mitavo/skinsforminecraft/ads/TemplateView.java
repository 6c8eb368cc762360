/*
 * Shows a native ad in a small fixed layout. The constructors inflate the layout and cache its
 * child views. setNativeAd then fills those views from the ad and registers each one with the
 * NativeAdView before passing the ad to it. The line under the headline shows the store name, the
 * advertiser or nothing. A rating bar replaces that line when the ad has a positive star rating.
 * The icon slot falls back to the ad's main image when no icon is supplied.
 */
package com.mitavo.skinsforminecraft.ads;

import android.app.Service;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.mitavo.skinsforminecraft.R;

public class TemplateView extends FrameLayout {

    private static final String SMALL_TEMPLATE = "small_template";
    private static final String MEDIUM_TEMPLATE = "medium_template";

    private int templateType;
    private NativeAdView nativeAdView;
    private TextView primaryView;
    private TextView secondaryView;
    private TextView tertiaryView;
    private RatingBar ratingBar;
    private MaterialButton callToActionView;
    private ImageView iconView;
    private CardView mContainerIcon;

    /**
     * Each constructor runs initView, so every cached view field is set before setNativeAd can be
     * called.
     */
    public TemplateView(Context context) {
        super(context);
        initView();
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }



    /**
     * True only when the store is non-empty and the advertiser is empty. For example, store "S"
     * with a null advertiser gives true, and store "S" with advertiser "A" gives false.
     */
    private boolean adHasOnlyStore(NativeAd nativeAd) {
        final String store = nativeAd.getStore();
        final String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    /**
     * Call once the view is constructed. nativeAdView.setNativeAd runs last, so every asset view
     * registered above is in place when the ad is attached.
     */
    public void setNativeAd(NativeAd nativeAd) {
        String advertiser = nativeAd.getAdvertiser();
        String store = nativeAd.getStore();
        String primary = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();
        MediaContent mediaContent = nativeAd.getMediaContent();
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setHeadlineView(primaryView);
        secondaryView.setVisibility(View.VISIBLE);
        // The secondary line has three cases: it is registered as the store view and shows the
        // store name, or it is registered as the advertiser view, or it gets empty text and no
        // registration. The local advertiser variable is reused to hold whichever text is shown.
        if (adHasOnlyStore(nativeAd)) {
            nativeAdView.setStoreView(secondaryView);
            advertiser = store;
        } else if (!TextUtils.isEmpty(advertiser)) {
            nativeAdView.setAdvertiserView(secondaryView);
        } else {
            advertiser = "";
        }
        primaryView.setText(primary);
        callToActionView.setText(cta);
        // A null, zero or negative rating takes the else branch. A rating such as 4.0 hides the
        // secondary line, so the store or advertiser text set above is not shown, although that
        // view may still be registered.
        if (starRating != null && starRating > 0) {
            secondaryView.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            // The maximum is set to 5, then half-star steps, so a rating such as 4.5 fills four
            // and a half of five stars.
            ratingBar.setMax(5);
            ratingBar.setStepSize(0.5f);
            // initView disables the bar, and it is enabled only on this path, where a rating is
            // actually shown.
            ratingBar.setEnabled(true);
            ratingBar.setRating(starRating.floatValue());
            nativeAdView.setStarRatingView(ratingBar);
        }else {
            secondaryView.setText(advertiser);
            secondaryView.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        }
        mContainerIcon.setVisibility(VISIBLE);
        // Only a real icon is registered as the icon view. The main-image fallback is drawn but
        // not registered. If both are missing, the icon view keeps its previous drawable.
        if (icon != null) {
            iconView.setImageDrawable(icon.getDrawable());
            nativeAdView.setIconView(iconView);
        }else {
            if (mediaContent.getMainImage() != null) {
                // The main image is cropped to fill the icon slot instead of being letterboxed.
                iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iconView.setImageDrawable(mediaContent.getMainImage());
            }
        }

        // The body is set and registered only when the layout has a view with id ter.
        if (tertiaryView != null) {
            tertiaryView.setText(body);
            nativeAdView.setBodyView(tertiaryView);
        }
        nativeAdView.setNativeAd(nativeAd);


    }

    /**
     * The layout is inflated with this view as its parent, so the findViewById calls below find
     * its children. The rating bar starts disabled until setNativeAd shows a rating.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.gnt_small_template_view, this);
        nativeAdView = findViewById(R.id.native_ad_view);
        primaryView = findViewById(R.id.primary);
        secondaryView = findViewById(R.id.secondary);
        tertiaryView = findViewById(R.id.ter);
        ratingBar = findViewById(R.id.rating_bar);
        ratingBar.setEnabled(false);
        callToActionView = findViewById(R.id.cta);
        iconView = findViewById(R.id.icon);
        mContainerIcon = findViewById(R.id.card_icon_ads);
    }
}
