/*
 * Shows a non-cancelable prompt asking the user to rate the app. A coin flip each time the view is
 * created decides which of the two text buttons opens the store and which closes the dialog, along
 * with their labels and bold styling. A rating of 4 or more, a click on the rating bar, or the
 * chosen rate button all call rateOnMarket. rateOnMarket opens the store page for this package,
 * sets "rate_enabled" to false and dismisses. If no app can open the store link, it shows a toast
 * and dismisses without changing the flag.
 */
package com.mitavo.skinsforminecraft.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;

import com.mitavo.skinsforminecraft.MyApp;
import com.mitavo.skinsforminecraft.R;

import java.util.Random;

public class RateDialog extends DialogFragment {
    RelativeLayout mPanel;
    TextView mButtonRate;
    TextView mButtonClose;
    AppCompatRatingBar mRate;

    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.RateDialog);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rate_us, container, false);

        mRate = rootView.findViewById(R.id.rate_rating_bar);
        mPanel = rootView.findViewById(R.id.rate_bottom_panel);
        mButtonRate = rootView.findViewById(R.id.button_rate_ok);
        mButtonClose = rootView.findViewById(R.id.cancelText_rate);
        DrawableCompat.setTint(
                mRate.getProgressDrawable(),
                ContextCompat.getColor(getContext(), R.color.colorPrimary)
        );

        mRate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any rating of 4.0 or more triggers the store, for example 4.0 or 5.0, while 3.5
                // does nothing. fromUser is not checked, so a rating set in code triggers it too.
                if (rating >= 4) {
                    rateOnMarket();
                }
            }
        });

        final Random random = new Random();
        // Drawn again on every onCreateView, so a recreated view may swap the two buttons' roles.
        boolean isOpen = random.nextBoolean();
        if (isOpen) {
            mButtonRate.setTypeface(mButtonRate.getTypeface(), Typeface.BOLD);
            mButtonRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateOnMarket();
                }
            });

            mButtonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                }
            });


        } else {
            // In this branch the labels are swapped: the rate button says cancel and closes, while
            // the close button says yes and rates.
            mButtonRate.setText(getString(R.string.cancel_options));
            mButtonRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                }
            });

            // The bold button is always the one that leads to the store, in either branch.
            mButtonClose.setTypeface(mButtonClose.getTypeface(), Typeface.BOLD);
            mButtonClose.setText(getString(R.string.edit_yes));
            mButtonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateOnMarket();
                }
            });
        }

        mRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateOnMarket();
            }
        });

        return rootView;
    }

    private void rateOnMarket() {
        try {

            // The market scheme is opened by whichever installed app handles it. The page is
            // chosen by this app's own package name.
            final Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            // The flag is written only after startActivity returns without throwing.
            MyApp.getSharedPreferences().edit().putBoolean("rate_enabled", false).apply();
            dismiss();
        } catch (ActivityNotFoundException e) {

            // Reached when no app handles the market link. "rate_enabled" is left unchanged and
            // the dialog still closes.
            Toast t = Toast.makeText(getActivity(), "Couldn't launch the Google Play market", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();

            dismiss();
        }
    }
}
