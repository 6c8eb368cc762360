/*
 * Drives the favourites screen of a launched main activity whose preferences already mark skins 2,
 * 5 and 9 as liked. Each test opens the favourites dialog through the toolbar item and works on
 * its grid and on the skin cards opened from it. One test checks that unliking in a card lowers
 * the badge from three to two. The other counts the ad signals kept in the activity's mCountAd
 * field.
 */
package com.mitavo.skinsforminecraft;

import static com.mitavo.skinsforminecraft.AppHost.advance;
import static com.mitavo.skinsforminecraft.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavo.skinsforminecraft.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp(12);
        activity = AppHost.launchWithAge();
        // Seven seconds gets past the splash, which MainScreenTest shows closing between 5.5 and
        // 6.5 seconds after launch.
        advance(Duration.ofSeconds(7));
        // Skins 2, 5 and 9 were liked in their cards.
        activity.getSharedPreferences("favorites_skins", 0).edit().putBoolean("2", true).putBoolean("5", true).putBoolean("9", true).apply();
        // The preferences were written behind the activity's back, so the badge is recounted
        // explicitly before any test reads it.
        activity.updateBadge();
    }

    /**
     * Selecting the scroll_skin item shows the dialog tagged fav_fragment; the 100 ms advance lets
     * the fragment transaction run so the lookup finds it.
     */
    private DialogFragment openFavorites() {
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.scroll_skin));
        advance(Duration.ofMillis(100));
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fav_fragment");
    }

    private static String badge(MainActivity activity) {
        View item = shadowOf(activity).getOptionsMenu().findItem(R.id.scroll_skin).getActionView();
        return ((TextView) item.findViewById(R.id.menu_badge)).getText().toString();
    }

    /**
     * Clicks every ImageButton directly under the toolbar, where its navigation arrow sits, then
     * lets 100 ms pass so the dialog's dismissal completes.
     */
    private static void clickArrow(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        advance(Duration.ofMillis(100));
    }

    @Test
    public void menuOpensTheFavouritesGridWhoseCardUnlikeDropsTheBadge() throws Exception {
        DialogFragment favorites = openFavorites();
        // Selecting the item a second time hands back the same fragment, and the count below
        // proves no second copy was added.
        assertEquals(favorites, openFavorites());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> "fav_fragment".equals(f.getTag())).count());
        View screen = favorites.getView();
        assertEquals("Favorites", ((Toolbar) screen.findViewById(R.id.toolbar_card_fav)).getTitle().toString());
        assertEquals(0, screen.findViewById(R.id.frame_layout_banner_fav).getHeight());
        RecyclerView grid = screen.findViewById(R.id.recycler);
        // One grid item per liked skin: 2, 5 and 9.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(await(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView preview = grid.getChildAt(i).findViewById(R.id.skin_preview);
                // Any preview still lacking a Picasso drawable keeps the wait going; the child
                // count check also fails while fewer than three items are laid out.
                if (preview.getDrawable() == null || !preview.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")) return false;
            }
            return grid.getChildCount() == 3;
        }));

        AppHost.tap(grid, 0);
        // Label and card argument differ by one, as on the main grid, where position 4 shows 4 and
        // opens skin_pos 5.
        int index = Integer.parseInt(((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.count_skin)).getText().toString());
        DialogFragment card = (DialogFragment) favorites.getChildFragmentManager().findFragmentByTag("full_skin");
        assertEquals(index + 1, card.getArguments().getInt("skin_pos"));
        // The like button is pressed only after the card's loading view is gone.
        assertTrue(await(() -> card.getView().findViewById(R.id.loading_info).getVisibility() == View.GONE));
        card.getView().findViewById(R.id.set_like_button).performClick();
        clickArrow(card.getView().findViewById(R.id.toolbar_card));
        // Unliking one of the three favourites leaves 2 on the badge once the card is closed.
        assertEquals("2", badge(activity));

        clickArrow(screen.findViewById(R.id.toolbar_card_fav));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fav_fragment"));
    }

    @Test
    public void everyOtherCardOpenedFromFavouritesSendsTheStandardAdSignal() {
        DialogFragment favorites = openFavorites();
        RecyclerView grid = favorites.getView().findViewById(R.id.recycler);
        int[] signalsAfterOpen = new int[3];
        for (int open = 0; open < 3; open++) {
            AppHost.tap(grid, open);
            // Read by reflection right after each open, before that card's close can add to it.
            signalsAfterOpen[open] = ReflectionHelpers.getField(activity, "mCountAd");
            DialogFragment card = (DialogFragment) favorites.getChildFragmentManager().findFragmentByTag("full_skin");
            // A second tap while a card is open opens no other.
            AppHost.tap(grid, open);
            assertEquals(card, favorites.getChildFragmentManager().findFragmentByTag("full_skin"));
            // Cancelling the dialog closes the card, which the expected counts show as one more
            // signal.
            card.getDialog().cancel();
            advance(Duration.ofMillis(100));
        }
        // Opens 1 and 3 signal; each card's close signals too.
        assertEquals(1, signalsAfterOpen[0]);
        assertEquals(2, signalsAfterOpen[1]);
        // Trace: open 1 signals (1), its close (2); open 2 adds nothing, its close (3); open 3
        // signals (4).
        assertEquals(4, signalsAfterOpen[2]);
    }
}
