/*
 * Tests the age question the app asks and the ad settings that follow from the answer. The first
 * launch shows the age dialog, which rejects an unchanged picker and an unticked box, and the
 * splash waits until an age is accepted. Later launches read the stored preferences "age_dialog"
 * and "current_age" instead of asking. Each check reads the global MobileAds request
 * configuration, which AppHost empties before every test, so any value found was set by the app
 * during that test.
 */
package com.mitavo.skinsforminecraft;

import static com.mitavo.skinsforminecraft.AppHost.advance;
import static com.mitavo.skinsforminecraft.AppHost.dialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;


import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.UserMessagingPlatform;
import com.mitavo.skinsforminecraft.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AgeConsentTest {

    @Before
    public void setUp() throws Exception {
        // A count of zero writes no skin files; the call still starts the CDN server and resets
        // the app's statics, the ad configuration included.
        AppHost.setUp(0);
    }

    /** Rating, child-directed tag and under-age tag of the configuration the ads are asked with. */
    private static String configuration() {
        RequestConfiguration c = MobileAds.getRequestConfiguration();
        // An accepted age of 10 gives, for example, "PG child=1 underAge=0".
        return c.getMaxAdContentRating() + " child=" + c.getTagForChildDirectedTreatment() + " underAge=" + c.getTagForUnderAgeOfConsent();
    }

    @Test
    public void firstStartAsksTheAgeRefusesAgeZeroAndAnUntickedBoxThenAppliesIt() {
        MainActivity activity = AppHost.launch().get();
        advance(Duration.ofMillis(600));
        View age = dialog(activity, "set_age").getView();
        NumberPicker picker = age.findViewById(R.id.set_age_seek_bar);
        CheckBox agree = age.findViewById(R.id.set_age_checkbox_agree);
        View next = age.findViewById(R.id.set_age_done_button);
        // The picker runs from 0 to 18, and its top entry reads "18+" rather than a plain number.
        assertEquals(18, picker.getMaxValue());
        assertEquals("18+", picker.getDisplayedValues()[18]);

        // The first press, with the picker at its starting value and the box unticked, animates
        // only the picker.
        next.performClick();
        assertNotNull(picker.getAnimation());
        assertNull(agree.getAnimation());
        // The animation is cleared so the check after the next press tests that press alone.
        picker.clearAnimation();
        picker.setValue(10);
        next.performClick();
        assertNull(picker.getAnimation());
        assertNotNull(agree.getAnimation());
        // With a default of true, this check also passes when the key was never written, so no
        // answer has been stored yet.
        assertTrue(MyApp.getSharedPreferences().getBoolean("age_dialog", true));

        // The user takes a while: the splash waits for the answer.
        advance(Duration.ofSeconds(10));
        assertNotNull(dialog(activity, "splash_fragment"));
        agree.setChecked(true);
        next.performClick();
        advance(Duration.ofMillis(100));
        assertNull(dialog(activity, "set_age"));
        // The default of 0 makes the value 10 proof that the chosen age was saved.
        assertEquals(10, MyApp.getSharedPreferences().getInt("current_age", 0));
        assertFalse(MyApp.getSharedPreferences().getBoolean("age_dialog", true));
        // Age 10 falls in the 7 to 11 bracket: rating PG, tagged child-directed, not tagged under
        // age.
        assertEquals("PG child=1 underAge=0", configuration());
        // The notification permission is requested only once the age has been accepted.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The splash stays 3 s more after the age dialog, then closes.
        advance(Duration.ofSeconds(2));
        assertNotNull(dialog(activity, "splash_fragment"));
        advance(Duration.ofSeconds(2));
        // The splash is still open 2 s after the answer and gone after 4 s.
        assertNull(dialog(activity, "splash_fragment"));
    }

    @Test
    public void privacyPolicyLinkOpensTheBrowser() {
        MainActivity activity = AppHost.launch().get();
        // The menu item opens the same age dialog, which holds the privacy policy link.
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.action_conset));
        advance(Duration.ofMillis(100));
        dialog(activity, "set_age").getView().findViewById(R.id.set_age_privacy_policy_click).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.skins-publisher.example/pp/index.html", browser.getDataString());
    }

    @Test
    public void laterStartsSkipTheDialogAndUseTheStoredAge() {
        // These preferences stand for an age given at an earlier start; 14 lies in the 13 to 15
        // bracket.
        MyApp.getSharedPreferences().edit().putBoolean("age_dialog", false).putInt("current_age", 14).apply();
        MainActivity activity = AppHost.launch().get();
        advance(Duration.ofSeconds(1));
        assertNull(dialog(activity, "set_age"));
        assertEquals("T child=0 underAge=1", configuration());
        // The consent request is not tagged under age, although the ad configuration is.
        assertFalse(UserMessagingPlatform.lastRequest().isTagForUnderAgeOfConsent());
    }

    @Test
    public void eachAgeBracketGetsItsAdConfiguration() {
        // launchWithAge stores no age, so the dialog stays away and each age is applied directly
        // below.
        MainActivity activity = AppHost.launchWithAge();
        advance(Duration.ofSeconds(1));
        // Each bracket is checked at its edges: G up to 6, PG 7 to 11, T 12 to 15, MA from 16; the
        // child-directed tag holds up to 12 and the under-age tag from 13.
        String[] expected = {
                "0:G child=1 underAge=0", "6:G child=1 underAge=0", "7:PG child=1 underAge=0",
                "11:PG child=1 underAge=0", "12:T child=1 underAge=0", "13:T child=0 underAge=1",
                "15:T child=0 underAge=1", "16:MA child=0 underAge=1"};
        for (String bracket : expected) {
            int age = Integer.parseInt(bracket.substring(0, bracket.indexOf(':')));
            activity.acceptedAge(age);
            // For example, age 12 must give "12:T child=1 underAge=0".
            assertEquals(bracket, age + ":" + configuration());
        }
        // Applying the ages leaves the list of test device ids in place.
        assertEquals(Collections.singletonList("YOUR_TEST_DEVICE_ID"), MobileAds.getRequestConfiguration().getTestDeviceIds());
    }

    @Test
    @Config(qualifiers = "pt")
    public void portugueseGetsItsOwnConfigurationWhateverTheAge() {
        MyApp.getSharedPreferences().edit().putBoolean("age_dialog", false).putInt("current_age", 8).apply();
        AppHost.launch();
        advance(Duration.ofSeconds(1));
        // Under the "pt" qualifier, the stored age 8, which would otherwise give PG with the child
        // tag, still yields MA with the under-age tag at -1, the library's unspecified value.
        assertEquals("MA child=0 underAge=-1", configuration());
    }
}
