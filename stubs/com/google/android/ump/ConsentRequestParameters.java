// Stand-in for Google's User Messaging Platform (consent), which no registry here serves and
// whose service can't be reached: the consent info update succeeds, no form is required, and ads
// may be requested once an update has run.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
