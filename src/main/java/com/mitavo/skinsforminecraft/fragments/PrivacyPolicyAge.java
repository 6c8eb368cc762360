/*
 * Shows a non-cancelable dialog that requires the user to pick an age and tick an agreement before
 * continuing. The picker's value is an index from 0 to 18, labelled by AGES_STRINGS, so 18 is
 * shown as "18+". Done plays error_anim on the first unmet control. When both conditions hold,
 * accept stores the age, sets "age_dialog" to false, hands the age to MainActivity.loadConsent and
 * closes. The underlined text opens the policy address with ACTION_VIEW.
 */
package com.mitavo.skinsforminecraft.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.mitavo.skinsforminecraft.MyApp;
import com.mitavo.skinsforminecraft.R;
import com.mitavo.skinsforminecraft.activities.MainActivity;

public class PrivacyPolicyAge extends AppCompatDialogFragment {
    private static final String URL_PRIVACY_POLICY = "https://www.skins-publisher.example/pp/index.html";
    private AppCompatCheckBox mAgree;
    private MaterialButton mNext;
    private NumberPicker mAgePicker;
    private AppCompatTextView mPrivacyPolicyClicker;
    /**
     * The 19 labels match the picker range 0..18, and setDisplayedValues needs at least max − min
     * + 1 entries. The picker stores the index, not the label.
     */
    private static final String[] AGES_STRINGS = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8",
            "9", "10", "11", "12", "13", "14", "15", "16",
            "17", "18+"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.RateDialog);
        // Back presses and outside taps cannot close the dialog, so accept is the only path in
        // this code that dismisses it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.privacy_policy, container, false);

        mAgree = view.findViewById(R.id.set_age_checkbox_agree);
        mNext = view.findViewById(R.id.set_age_done_button);
        mAgePicker = view.findViewById(R.id.set_age_seek_bar);

        mPrivacyPolicyClicker = view.findViewById(R.id.set_age_privacy_policy_click);
        mPrivacyPolicyClicker.setPaintFlags(mPrivacyPolicyClicker.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mPrivacyPolicyClicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(URL_PRIVACY_POLICY));
                startActivity(intent);
            }
        });

        mAgePicker.setMinValue(0);
        mAgePicker.setMaxValue(18);
        mAgePicker.setDisplayedValues(AGES_STRINGS);

        // Defaults to 0 on first run, which is the value Done rejects, so the user must move the
        // picker.
        int age = MyApp.getSharedPreferences().getInt("current_age", 0);

        mAgePicker.setValue(age);

        mAgePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });
        
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Age is checked before the agreement. The checkbox is only shaken once a nonzero
                // age is chosen.
                if (mAgePicker.getValue() == 0) {
                    final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.error_anim);
                    mAgePicker.startAnimation(animation);
                } else if (!mAgree.isChecked()) {
                    final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.error_anim);
                    mAgree.startAnimation(animation);
                } else {
                    PrivacyPolicyAge.this.accept();
                }
            }
        });

        return view;
    }

    /**
     * Stores the picker index as the age. For example, the "18+" label stores 18.
     */
    private void accept() {
        int age = mAgePicker.getValue();
        MainActivity mainActivity = (MainActivity) getActivity();
        // The cast fails for any host other than MainActivity. With no attached activity nothing
        // is saved and the dialog stays open.
        if (mainActivity != null) {

            // Both keys go in one edit. apply writes them in the background.
            MyApp.getSharedPreferences()
                    .edit()
                    .putInt("current_age", age)
                    .putBoolean("age_dialog", false)
                    .apply();

            mainActivity.loadConsent(age);
            dismissAllowingStateLoss();
        }
    }
}
