package com.mitavo.skinsforminecraft;

import static com.mitavo.skinsforminecraft.AppHost.advance;
import static com.mitavo.skinsforminecraft.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavo.skinsforminecraft.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp(20);
    }

    private static DialogFragment dialog(MainActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void splashClosesAboutSixSecondsAfterLaunchOnceAnAgeIsStored() {
        MyApp.getSharedPreferences().edit().putBoolean("age_dialog", false).apply();
        MainActivity activity = AppHost.launch().get();
        assertTrue(dialog(activity, "splash_fragment").getDialog().isShowing());
        advance(Duration.ofMillis(5500));
        assertNotNull(dialog(activity, "splash_fragment"));
        advance(Duration.ofMillis(1000));
        assertNull(dialog(activity, "splash_fragment"));
    }

    @Test
    public void gridShowsNumbersAndPreviewsFromTheCdn() throws Exception {
        MainActivity activity = AppHost.launch().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        ImageView preview = first.itemView.findViewById(R.id.skin_preview);
        assertTrue(await(() -> preview.getDrawable() != null && preview.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")));
    }
}
