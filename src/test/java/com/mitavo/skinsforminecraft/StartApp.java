/*
 * Launches the app once for a manual look, optionally as a returning user of a given age and in a
 * given locale, and lets the clock run past the splash. It then waits for the grid previews and
 * draws the activity window and each showing dialog into one bitmap, saved as target/screen.png.
 * Last, it prints the title, the item count, the loaded previews, the tags of open dialogs and the
 * ad request settings.
 */
package com.mitavo.skinsforminecraft;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.mitavo.skinsforminecraft.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The start command (README): the app as the launcher starts it, with the CDN stand-in. Set
 * -Dage=N to start as a user who gave that age before (without it, a first start), and
 * -Dlocale=ru for a device in that language.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.setUp(12);
        // Without -Dlocale the default becomes en-US; the value is read as a language tag, so ru
        // gives Russian.
        Locale.setDefault(Locale.forLanguageTag(System.getProperty("locale", "en-US")));
        String age = System.getProperty("age", "");
        if (!age.isEmpty()) {
            // Storing age_dialog false together with the age marks a returning user; a value that
            // is not an integer makes parseInt throw and the run fail.
            MyApp.getSharedPreferences().edit().putBoolean("age_dialog", false).putInt("current_age", Integer.parseInt(age)).apply();
        }
        MainActivity activity = AppHost.launch().get();
        AppHost.advance(Duration.ofSeconds(7));
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Skin 3 is missing at the stand-in: its item keeps the placeholder.
        AppHost.await(() -> loadedPreviews(grid) >= grid.getChildCount() - 1);

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        List<String> dialogs = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                dialogs.add(fragment.getTag());
                View window = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                canvas.save();
                // Centres each dialog over the screen, so a 280 px wide dialog on a 320 px screen
                // moves (320 - 280) / 2 = 20 px right; save and restore keep the shift from
                // reaching the next dialog.
                canvas.translate((shot.getWidth() - window.getWidth()) / 2f, (shot.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Grid items: " + grid.getAdapter().getItemCount());
        System.out.println("Previews loaded: " + loadedPreviews(grid) + " of " + grid.getChildCount() + " on screen");
        System.out.println("Dialogs showing: " + dialogs);
        RequestConfiguration ads = MobileAds.getRequestConfiguration();
        // MyApp.getCheckRus picks which ad network the line names; the other values are the
        // content rating and consent tags read back from MobileAds.
        System.out.println("Ads: " + (MyApp.getCheckRus() ? "Yandex" : "AdMob") + ", rating " + ads.getMaxAdContentRating()
                + ", child-directed " + ads.getTagForChildDirectedTreatment() + ", under age " + ads.getTagForUnderAgeOfConsent());
        System.out.println("Screenshot: target/screen.png");
    }

    private static int loadedPreviews(RecyclerView grid) {
        int loaded = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView preview = grid.getChildAt(i).findViewById(R.id.skin_preview);
            // Picasso shows what it fetched in its own drawable; the placeholder is a plain one.
            if (preview.getDrawable() != null && preview.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")) {
                loaded++;
            }
        }
        return loaded;
    }
}
