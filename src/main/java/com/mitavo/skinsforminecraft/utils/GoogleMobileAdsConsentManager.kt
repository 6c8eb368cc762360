/*
 * Holds one process-wide wrapper around the User Messaging Platform consent state. getInstance
 * builds it lazily from the first Context passed in. The read-only properties query that state
 * directly. gatherConsent refreshes the state and shows the consent form when needed, and
 * showPrivacyOptionsForm opens the privacy options form.
 */
package com.mitavo.skinsforminecraft.utils

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/** Wraps the User Messaging Platform consent information used to decide whether ads may be requested. */
class GoogleMobileAdsConsentManager private constructor(context: Context) {

    /** Interface definition for a callback to be invoked when
     * consent has been
     * gathered. */
    fun interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: FormError?)
    }

    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    val isConsentFormAvailable: Boolean
        get() = consentInformation.isConsentFormAvailable

    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    val isPrivacyOptionsRequired: Boolean
        get() =
            consentInformation.privacyOptionsRequirementStatus ==
                    ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /**
     * Refreshes the consent info first, and only on success loads and shows the form if it is
     * required. Either way the listener gets one call, carrying the form or update error if there
     * is one.
     */
    fun gatherConsent(
        activity: Activity, parameters: ConsentRequestParameters,
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            parameters,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    onConsentGatheringCompleteListener.consentGatheringComplete(formError)
                }
            },
            { requestConsentError ->
                onConsentGatheringCompleteListener.consentGatheringComplete(requestConsentError)
            })
    }

    fun showPrivacyOptionsForm(
        activity: Activity,
        onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener
    ) {
        UserMessagingPlatform.showPrivacyOptionsForm(
            activity, onConsentFormDismissedListener
        )
    }

    companion object {
        /**
         * Double-checked locking: the unsynchronized read serves the common case, and the second
         * check inside the lock stops two threads from both creating an instance.
         */
        fun getInstance(context: Context) = instance ?: synchronized(this) {
            instance ?: GoogleMobileAdsConsentManager(context).also { instance = it }
        }

        /**
         * Volatile, so a thread outside the lock sees the instance once another thread assigns it.
         */
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null
    }
}
