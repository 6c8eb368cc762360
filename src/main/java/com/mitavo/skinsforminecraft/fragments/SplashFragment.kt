/*
 * Shows a full-screen splash dialog that closes itself after a countdown. Creating the view starts
 * a lifecycle-bound coroutine that ticks once per second. It dismisses the dialog once the counter
 * is below zero and the "age_dialog" preference is false. blockDismiss freezes that
 * self-dismissal; dismissWhenShowingOpenAd cancels the countdown and closes the dialog at once.
 */
package com.mitavo.skinsforminecraft.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.lifecycleScope
import com.mitavo.skinsforminecraft.MyApp
import com.mitavo.skinsforminecraft.R
import com.mitavo.skinsforminecraft.databinding.SplashBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashFragment : AppCompatDialogFragment() {

    private var fragmentBinding: SplashBinding? = null
    private var blockDismiss = false
    /**
     * Starting at 5, the ticks after the first one-second wait give 4, 3, 2, 1, 0 and -1, so with
     * no age dialog pending the splash closes about six seconds after its view is created.
     */
    private var countTimeHide = 5
    /**
     * Set on any tick that sees the age dialog still pending, so the later dismissal waits three
     * more seconds.
     */
    private var needDelayAfterAge = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.SplashTheme)

        isCancelable = false


    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        val binding = SplashBinding.inflate(inflater)
        fragmentBinding = binding

        setAnimateToHide()

        return binding.root

    }

    override fun onDestroyView() {
        fragmentBinding = null
        super.onDestroyView()
    }

    private lateinit var jobAnimate: Job

    /**
     * Needs onCreateView to have run first, since jobAnimate is assigned only there.
     */
    fun dismissWhenShowingOpenAd() {
        jobAnimate.cancel()
        dismissAllowingStateLoss()
    }

    // Counts down once per second and dismisses the splash once the age dialog is no longer pending.
    private fun setAnimateToHide() {

        jobAnimate = lifecycleScope.launch {
            if (!isAdded) return@launch
            delay(1 * 1000)

            while (true) {
                if (!blockDismiss) {
                    // The count keeps falling while the age dialog is pending, so once that flag
                    // clears, the dismissal can follow on the next tick.
                    countTimeHide--
                    if (!MyApp.getSharedPreferences().getBoolean("age_dialog", true)) {
                        if (countTimeHide < 0) {
                            if (needDelayAfterAge) {


                                delay(3 * 1000)

                            }
                            if (!blockDismiss) {
                                jobAnimate.cancel()
                                dismissAllowingStateLoss()
                            }
                        }
                    } else {
                        needDelayAfterAge = true
                    }
                }
                if (isAdded) {
                    delay(1 * 1000)
                } else {
                    break
                }

            }
        }

    }

    fun blockDismiss() {
        blockDismiss = true
    }

}
