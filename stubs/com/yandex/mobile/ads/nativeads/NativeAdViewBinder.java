// Stand-in for the Yandex Mobile Ads SDK, which no registry here serves. No ad network is
// reachable: every load reports no fill, unless a test has handed in an ad to deliver
// (adstandin.StandIn.fill).
package com.yandex.mobile.ads.nativeads;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** The asset views of one native ad layout. */
public class NativeAdViewBinder {
    final NativeAdView nativeAdView;
    final TextView title;
    final TextView body;
    final TextView age;
    final TextView domain;
    final TextView sponsored;
    final TextView warning;
    final Button callToAction;
    final ImageView icon;
    final ImageView feedback;
    final MediaView media;

    private NativeAdViewBinder(Builder b) {
        nativeAdView = b.nativeAdView;
        title = b.title;
        body = b.body;
        age = b.age;
        domain = b.domain;
        sponsored = b.sponsored;
        warning = b.warning;
        callToAction = b.callToAction;
        icon = b.icon;
        feedback = b.feedback;
        media = b.media;
    }

    public static final class Builder {
        private final NativeAdView nativeAdView;
        private TextView title;
        private TextView body;
        private TextView age;
        private TextView domain;
        private TextView sponsored;
        private TextView warning;
        private Button callToAction;
        private ImageView icon;
        private ImageView feedback;
        private MediaView media;

        public Builder(NativeAdView nativeAdView) {
            this.nativeAdView = nativeAdView;
        }

        public Builder setTitleView(TextView view) {
            title = view;
            return this;
        }

        public Builder setBodyView(TextView view) {
            body = view;
            return this;
        }

        public Builder setAgeView(TextView view) {
            age = view;
            return this;
        }

        public Builder setDomainView(TextView view) {
            domain = view;
            return this;
        }

        public Builder setSponsoredView(TextView view) {
            sponsored = view;
            return this;
        }

        public Builder setWarningView(TextView view) {
            warning = view;
            return this;
        }

        public Builder setCallToActionView(Button view) {
            callToAction = view;
            return this;
        }

        public Builder setIconView(ImageView view) {
            icon = view;
            return this;
        }

        public Builder setFeedbackView(ImageView view) {
            feedback = view;
            return this;
        }

        public Builder setMediaView(MediaView view) {
            media = view;
            return this;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
