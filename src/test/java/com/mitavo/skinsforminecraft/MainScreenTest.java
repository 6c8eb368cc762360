/*
 * Exercises the main activity as a user sees it: splash and age dialog timing, the skin grid with
 * its previews, scroll position saving, the fast scroller, the go-to dialog, the favourites badge,
 * the rate dialog and the exit dialog. Each test launches through AppHost and moves the clock with
 * advance. Dialogs are checked by their fragment tag, and saved state is read from MyApp's shared
 * preferences. Store launches are observed through storeOpened, which drains the intents the
 * application started.
 */
package com.mitavo.skinsforminecraft;

import static com.mitavo.skinsforminecraft.AppHost.advance;
import static com.mitavo.skinsforminecraft.AppHost.dialog;
import static com.mitavo.skinsforminecraft.AppHost.await;
import static com.mitavo.skinsforminecraft.AppHost.launchWithAge;
import static com.mitavo.skinsforminecraft.AppHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavo.skinsforminecraft.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp(20);
    }

    /**
     * A preview counts as loaded only when Picasso's own drawable is set; the placeholder is a
     * plain drawable, so it fails this check.
     */
    private static boolean loaded(ImageView preview) {
        return preview.getDrawable() != null && preview.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    private static ImageView preview(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.skin_preview);
    }

    /**
     * Depth-first search that tests the root itself first and returns the first view of the type,
     * or null when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The store page opened since the last call, if any (the permission requests are skipped). */
    static String storeOpened() {
        String store = null;
        // Drains the whole started-activity queue, so a later call sees only newer starts; when
        // several view intents were started, the last one's data wins.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) store = started.getDataString();
        }
        return store;
    }

    @Test
    public void splashClosesAboutSixSecondsAfterLaunchOnceAnAgeIsStored() {
        MainActivity activity = launchWithAge();
        assertTrue(dialog(activity, "splash_fragment").getDialog().isShowing());
        // Still there at 5.5 s and gone by 6.5 s, so the splash closes between the two.
        advance(Duration.ofMillis(5500));
        assertNotNull(dialog(activity, "splash_fragment"));
        advance(Duration.ofMillis(1000));
        assertNull(dialog(activity, "splash_fragment"));
    }

    @Test
    public void firstStartOpensTheAgeDialogAndTheSplashWaitsForIt() {
        MainActivity activity = AppHost.launch().get();
        // The age dialog is absent at 400 ms and showing at 600 ms.
        advance(Duration.ofMillis(400));
        assertNull(dialog(activity, "set_age"));
        advance(Duration.ofMillis(200));
        assertTrue(dialog(activity, "set_age").getDialog().isShowing());
        // Twenty seconds on, the splash still shows while the age dialog stays unanswered.
        advance(Duration.ofSeconds(20));
        assertTrue(dialog(activity, "splash_fragment").getDialog().isShowing());
    }

    @Test
    public void launcherOpensTheGridWithNumbersAndPreviewsFromTheCdnAndAPlaceholderForAMissingOne() throws Exception {
        MainActivity activity = launchWithAge();
        assertEquals("SKINS FOR MC", activity.getSupportActionBar().getTitle());
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // 11497 skins, so the last adapter position is 11496.
        assertEquals(11497, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        TextView number = grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.count_skin);
        // The label equals the adapter position; the card opened from position 4 gets skin_pos 5,
        // as tappingAnItemOpensItsSkinCard checks.
        assertEquals("4", number.getText().toString());
        assertTrue(await(() -> loaded(preview(grid, 0)) && loaded(preview(grid, 4))));
        // Skin 3 (position 2) is not at the CDN: 404, and the placeholder stays.
        assertFalse(loaded(preview(grid, 2)));
        // getCreatedFromResId shows the drawable still comes from the placeholder resource.
        assertEquals(R.drawable.placeholder, shadowOf(preview(grid, 2).getDrawable()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeGridHasFiveColumns() {
        RecyclerView grid = launchWithAge().findViewById(R.id.recycler);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void scrollPositionIsSavedWhenScrollingStopsAndRestoredOnTheNextStart() {
        RecyclerView grid = launchWithAge().findViewById(R.id.recycler);
        grid.smoothScrollToPosition(60);
        advance(Duration.ofSeconds(5));
        int first = ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition();
        // A smooth scroll toward 60, given five seconds, must leave the first visible item past
        // 40, and the position saved when scrolling stopped is that same item.
        assertTrue(first > 40);
        assertEquals(first, MyApp.getSharedPreferences().getInt("current_pos", 0));

        // A fresh launch reads current_pos back: after 100 ms the saved item has a bound view
        // holder and the grid is still past 40.
        RecyclerView next = AppHost.launch().get().findViewById(R.id.recycler);
        advance(Duration.ofMillis(100));
        assertNotNull(next.findViewHolderForAdapterPosition(first));
        assertTrue(((GridLayoutManager) next.getLayoutManager()).findFirstVisibleItemPosition() > 40);
    }

    @Test
    public void tappingAnItemOpensItsSkinCard() {
        MainActivity activity = launchWithAge();
        AppHost.tap(activity.findViewById(R.id.recycler), 4);
        Fragment card = activity.getSupportFragmentManager().findFragmentByTag("full_skin");
        assertEquals(5, card.getArguments().getInt("skin_pos"));
    }

    @Test
    public void draggingTheFastScrollerScrollsTheListAndLocksImagesUntilRelease() {
        MainActivity activity = launchWithAge();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        View scroller = activity.findViewById(R.id.fast_scroller);
        assertEquals(View.VISIBLE, scroller.getVisibility());
        // The touch moves from y 0 to half the scroller height, which should land in the middle of
        // 11497 items: 11496 / 2 = 5748, off by less than 10.
        touch(scroller, MotionEvent.ACTION_DOWN, 5, 0);
        touch(scroller, MotionEvent.ACTION_MOVE, 5, scroller.getHeight() / 2f);
        // The image lock holds while the finger is down, so the newly shown item keeps its
        // placeholder.
        assertTrue(MyApp.isPicassoHolderLocked());
        advance(Duration.ofMillis(100));
        int first = ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue("first visible " + first, Math.abs(first - 11496 / 2) < 10);
        assertEquals(R.drawable.placeholder, shadowOf(preview(grid, first).getDrawable()).getCreatedFromResId());
        // Lifting the finger releases the lock and saves the reached position.
        touch(scroller, MotionEvent.ACTION_UP, 5, scroller.getHeight() / 2f);
        assertFalse(MyApp.isPicassoHolderLocked());
        assertEquals(first, MyApp.getSharedPreferences().getInt("current_pos", 0));
    }

    /** Types the text into the go-to dialog (menu action_open) and presses OK. */
    private static void goTo(MainActivity activity, String text) {
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.action_open));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        find(alert.getWindow().getDecorView(), EditText.class).setText(text);
        // Pressing OK runs the dialog's handler; the 100 ms advance lets the scroll it starts take
        // effect.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(Duration.ofMillis(100));
    }

    @Test
    public void goToSkinScrollsToItAndSavesThePosition() {
        MainActivity activity = launchWithAge();
        // Skin 300 lands on adapter position 299, and that is what gets saved.
        goTo(activity, "300");
        RecyclerView grid = activity.findViewById(R.id.recycler);
        assertNotNull(grid.findViewHolderForAdapterPosition(299));
        assertEquals(299, MyApp.getSharedPreferences().getInt("current_pos", 0));
    }

    @Test
    public void goToSkinIgnoresEmptyNonNumericAndZeroAndRejectsANumberPastTheLast() {
        MainActivity activity = launchWithAge();
        // Empty text, text that is not a number, and zero are all ignored, with no toast and no
        // saved position.
        for (String ignored : new String[]{"", "1a", "0"}) {
            goTo(activity, ignored);
            assertNull(ShadowToast.getLatestToast());
            assertFalse(MyApp.getSharedPreferences().contains("current_pos"));
        }
        // 11498 is one past the last of 11497 skins, so it shows the Error toast and still saves
        // nothing.
        goTo(activity, "11498");
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApp.getSharedPreferences().contains("current_pos"));
    }

    @Test
    public void favouritesBadgeShowsTheCount() {
        MainActivity activity = launchWithAge();
        View item = shadowOf(activity).getOptionsMenu().findItem(R.id.scroll_skin).getActionView();
        // With no favourites the badge is hidden; two liked skins make it visible and read 2.
        assertEquals(View.GONE, item.findViewById(R.id.menu_badge).getVisibility());
        activity.getSharedPreferences("favorites_skins", 0).edit().putBoolean("5", true).putBoolean("9", true).apply();
        activity.updateBadge();
        TextView badge = shadowOf(activity).getOptionsMenu().findItem(R.id.scroll_skin).getActionView().findViewById(R.id.menu_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    private static Dialog rateDialogAfter55s(MainActivity activity) {
        // Absent at 54 s and present at 56 s after launch, so the rate dialog comes in between.
        advance(Duration.ofSeconds(54));
        assertNull(dialog(activity, "rate_us"));
        advance(Duration.ofSeconds(2));
        return dialog(activity, "rate_us").getDialog();
    }

    @Test
    public void rateDialogComesAfter55sAndFourStarsOpenTheStoreAndTurnItOff() {
        MainActivity activity = launchWithAge();
        Dialog rate = rateDialogAfter55s(activity);
        ((RatingBar) rate.findViewById(R.id.rate_rating_bar)).setRating(4);
        assertEquals("market://details?id=com.mitavo.skinsforminecraft", storeOpened());
        assertFalse(MyApp.getSharedPreferences().getBoolean("rate_enabled", true));

        advance(Duration.ofSeconds(1));
        MainActivity next = AppHost.launch().get();
        // With rate_enabled false, the next launch shows no rate dialog even after a full minute.
        advance(Duration.ofSeconds(60));
        assertNull(dialog(next, "rate_us"));
    }

    @Test
    public void rateDialogsBoldButtonOpensTheStoreAndTheOtherOnlyCloses() {
        Dialog rate = rateDialogAfter55s(launchWithAge());
        TextView ok = rate.findViewById(R.id.button_rate_ok), other = rate.findViewById(R.id.cancelText_rate);
        // The two buttons are told apart by the bold bit of their typeface, not by their ids.
        TextView bold = (ok.getTypeface().getStyle() & Typeface.BOLD) != 0 ? ok : other;
        (bold == ok ? other : ok).performClick();
        assertFalse(rate.isShowing());
        assertNull(storeOpened());
        assertTrue(MyApp.getSharedPreferences().getBoolean("rate_enabled", true));

        bold.performClick();
        assertEquals("market://details?id=com.mitavo.skinsforminecraft", storeOpened());
        assertFalse(MyApp.getSharedPreferences().getBoolean("rate_enabled", true));
    }

    @Test
    public void rateWithNoStoreAppShowsAToast() {
        Dialog rate = rateDialogAfter55s(launchWithAge());
        // checkActivities(true) makes Robolectric fail a start whose intent no registered activity
        // handles, as on a device without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((RatingBar) rate.findViewById(R.id.rate_rating_bar)).setRating(5);
        // The failed start shows a toast and leaves rate_enabled true.
        assertEquals("Couldn't launch the Google Play market", ShadowToast.getTextOfLatestToast());
        assertTrue(MyApp.getSharedPreferences().getBoolean("rate_enabled", true));
    }

    @Test
    public void backShowsTheExitDialogWhoseRateOpensTheStoreAndCancelCloses() {
        MainActivity activity = launchWithAge();
        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The exit dialog's positive button opens the store page.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(Duration.ofMillis(100));
        assertEquals("market://details?id=com.mitavo.skinsforminecraft", storeOpened());

        activity.getOnBackPressedDispatcher().onBackPressed();
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog; the activity does not finish.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        advance(Duration.ofMillis(100));
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }
}
