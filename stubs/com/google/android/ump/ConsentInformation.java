// Stand-in for Google's User Messaging Platform (consent), which no registry here serves and
// whose service can't be reached: the consent info update succeeds, no form is required, and ads
// may be requested once an update has run.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    boolean isConsentFormAvailable();

    boolean canRequestAds();

    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                  OnConsentInfoUpdateSuccessListener onSuccess,
                                  OnConsentInfoUpdateFailureListener onFailure);

    enum PrivacyOptionsRequirementStatus {NOT_REQUIRED, REQUIRED, UNKNOWN}

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
