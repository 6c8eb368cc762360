// Stand-in for Google's User Messaging Platform (consent), which no registry here serves and
// whose service can't be reached: the consent info update succeeds, no form is required, and ads
// may be requested once an update has run.
package com.google.android.ump;

/**
 * Code and message are dropped here; the UMP FormError exposes both.
 */
public class FormError {
    public FormError(int errorCode, String message) {
    }
}
