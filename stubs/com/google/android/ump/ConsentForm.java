// Stand-in for Google's User Messaging Platform (consent), which no registry here serves and
// whose service can't be reached: the consent info update succeeds, no form is required, and ads
// may be requested once an update has run.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
