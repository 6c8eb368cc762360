/*
 * Tests the skin card the grid opens: its title, closing, favourites, saving the texture to the
 * gallery, and building a skin pack and offering it to the game. The card at grid position p shows
 * the CDN's skin p+1, while its title and file names use p. For example, position 4 stores
 * favourite "5" but saves "4_…png". Every test begins from AppHost.setUp(12), which resets the
 * static install-job flag, the shared LiveData and the ad settings. Toasts, notifications and
 * media store rows are then read back through Robolectric shadows and the content resolver.
 */
package com.mitavo.skinsforminecraft;

import static com.mitavo.skinsforminecraft.AppHost.advance;
import static com.mitavo.skinsforminecraft.AppHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.mitavo.skinsforminecraft.activities.MainActivity;
import com.mitavo.skinsforminecraft.utils.SkinDownloader;
import com.mitavo.skinsforminecraft.utils.SkinInstaller;
import com.mitavo.skinsforminecraft.viewmodels.MainViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Native graphics mode lets bitmaps decode with real pixels and sizes, and the width and pixel
 * checks depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Skins 1 to 12 are served, except skin 3: even skins have classic arms, odd ones slim.
        AppHost.setUp(12);
        activity = AppHost.launchWithAge();
        // Seven seconds of the main looper's clock run the delayed start-up work before any card
        // is opened.
        advance(Duration.ofSeconds(7));
    }

    /**
     * Fails with an AssertionError unless the card's texture, and its preview when the CDN has the
     * skin, have loaded.
     */
    private DialogFragment openCard(int position) throws Exception {
        return AppHost.openCard(activity, position);
    }

    private static View view(DialogFragment card, int id) {
        return card.getView().findViewById(id);
    }

    @Test
    public void cardShowsSkinNAndBackClosesItWithTheStandardAdSignal() throws Exception {
        DialogFragment card = openCard(4);
        Toolbar toolbar = (Toolbar) view(card, R.id.toolbar_card);
        assertEquals("SKIN #4", toolbar.getTitle().toString());
        // The download button is tinted with the primary colour.
        assertEquals(activity.getColor(R.color.colorPrimary), view(card, R.id.download_skin).getBackgroundTintList().getDefaultColor());
        assertEquals(View.VISIBLE, view(card, R.id.preview_full_skin).getVisibility());

        // Every ImageButton among the toolbar's children is clicked, and the card's closing
        // afterwards shows one of them dismisses it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        advance(Duration.ofMillis(100));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("full_skin"));
        // The STANDARD signal counts one toward the interstitial pacing.
        assertEquals(1, (int) ReflectionHelpers.getField(activity, "mCountAd"));
    }

    @Test
    public void heartAddsAndRemovesTheFavouriteAndClosingUpdatesTheBadge() throws Exception {
        DialogFragment card = openCard(4);
        // Position 4 shows skin 5, so the favourite is stored under the key "5".
        view(card, R.id.set_like_button).performClick();
        advance(Duration.ofSeconds(1));
        assertTrue(activity.getSharedPreferences("favorites_skins", 0).getBoolean("5", false));
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(((ImageView) view(card, R.id.set_like_button)).getDrawable()).getCreatedFromResId());
        // The card is cancelled through its dialog, and closing it updates the favourites badge on
        // the menu to "1".
        card.getDialog().cancel();
        advance(Duration.ofMillis(100));
        View badge = shadowOf(activity).getOptionsMenu().findItem(R.id.scroll_skin).getActionView().findViewById(R.id.menu_badge);
        assertEquals("1", ((TextView) badge).getText().toString());

        card = openCard(4);
        // On reopening, the stored favourite shows the filled heart again.
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(((ImageView) view(card, R.id.set_like_button)).getDrawable()).getCreatedFromResId());
        view(card, R.id.set_like_button).performClick();
        // Unliking removes the key entirely instead of storing false.
        assertFalse(activity.getSharedPreferences("favorites_skins", 0).contains("5"));
    }

    @Test
    public void downloadSavesTheTextureToTheGalleryThroughTheMediaStore() throws Exception {
        DialogFragment card = openCard(4);
        // The SDK level is 35 here, so the save goes through the media store provider that AppHost
        // registers under "media".
        view(card, R.id.download_skin).performClick();
        Uri images = Uri.parse("content://media/external_primary/images/media");
        assertTrue(await(() -> skinToast().equals(ShadowToast.getTextOfLatestToast())));
        try (Cursor row = activity.getContentResolver().query(images, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The name is the position, then groups of 8, 6 and 3 digits, for example "4_"
            // followed by the digits.
            assertTrue(row.getString(row.getColumnIndex("_display_name")).matches("4_\\d{8}_\\d{6}_\\d{3}\\.png"));
            assertEquals("Pictures/Pixel Wardrobe", row.getString(row.getColumnIndex("relative_path")));
            // A pending flag of 0 means the row was completed, not left half written.
            assertEquals(0, row.getInt(row.getColumnIndex("is_pending")));
            Bitmap saved = BitmapFactory.decodeFile(row.getString(row.getColumnIndex("_data")));
            assertEquals(64, saved.getWidth());
        }
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Skin saved: 4", done.extras.getString(Notification.EXTRA_TITLE));
        // Exactly one toast appeared, the success message.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private String skinToast() {
        return activity.getString(R.string.skin_downloaded_notify);
    }

    @Test
    public void installBuildsTheSkinPackAndOffersItToTheGame() throws Exception {
        // Position 3 shows skin 4, and its pack is named "3_pack".
        DialogFragment card = openCard(3);
        view(card, R.id.install_skin).performClick();
        // The shadow records the package passed to killBackgroundProcesses, so the install first
        // stops the game's background process.
        assertEquals("com.mojang.minecraftpe", shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // This toast appears at once, before the pack is built off the main thread.
        assertEquals(activity.getString(R.string.collect_pack), ShadowToast.getTextOfLatestToast());

        assertTrue(await(() -> activity.getString(R.string.skin_collected).equals(ShadowToast.getTextOfLatestToast())));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the intent that opens the pack through the app's file provider URI.
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(".mcpack", open.getType());
        assertEquals("content://com.mitavo.skinsforminecraft.provider/packs/3_pack.mcpack", open.getDataString());
        File downloads = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Skin 4's texture has classic arms.
        assertTrue(SkinPackTest.unzip(new File(downloads, "3_pack.mcpack")).get("skins.json").contains("\"geometry.humanoid.custom\""));
        // Once the pack is zipped, its working folder is deleted and the job flag is cleared.
        assertFalse(new File(downloads, "3_pack").exists());
        assertFalse(SkinInstaller.isJobDoing());
    }

    @Test
    public void secondInstallWhileOneIsBeingBuiltIsIgnored() throws Exception {
        DialogFragment card = openCard(3);
        // With the static job flag already set, the click must do nothing: no toast and no process
        // stopped.
        SkinInstaller.setJobDoing();
        view(card, R.id.install_skin).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
    }

    @Test
    public void belowApi29DownloadAsksForTheStoragePermissionFirst() throws Exception {
        DialogFragment card = openCard(4);
        // SDK_INT is faked to 28 and restored in finally, because the static field outlives this
        // test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            view(card, R.id.download_skin).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // No toast appears, because the save waits for the permission.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void belowApi29ASaveThatCannotWriteItsFileFailsWithoutTheSavedNotification() throws Exception {
        DialogFragment card = openCard(4);
        // With the permission granted, the save goes on to write its file.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A file stands where the app's folder goes, so the texture's file can't be opened.
        Files.write(new File(pictures, "Pixel Wardrobe").toPath(), new byte[0]);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            view(card, R.id.download_skin).performClick();
            // The wait stays inside the try because the save work runs while SDK_INT is still 28.
            assertTrue(await(() -> activity.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification keeps its plain title instead of turning into the saved one.
        assertEquals("Skin: 4", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void twoSavesQueuedBeforeEitherRunsEachKeepTheirOwnTexture() throws Exception {
        for (int n = 4; n <= 5; n++) {
            Bitmap texture = BitmapFactory.decodeFile(new File(AppHost.CDN_ROOT, "projects/mainapp/skins/" + n + ".png").getPath());
            // Both saves are started directly with skins 4 and 5, before either worker runs.
            SkinDownloader.startDownload(String.valueOf(n), activity, texture, "https://skins.example/projects/mainapp/preview_full/" + n + ".png", "t" + n);
        }
        // Both textures are cached and their work queued; the workers start from the main looper.
        Thread.sleep(1000);
        Uri images = Uri.parse("content://media/external_primary/images/media");
        assertTrue(await(() -> {
            int saved = 0;
            try (Cursor rows = activity.getContentResolver().query(images, null, null, null, null)) {
                while (rows.moveToNext()) saved += 1 - rows.getInt(rows.getColumnIndex("is_pending"));
            }
            return saved == 2;
        }));
        try (Cursor row = activity.getContentResolver().query(images, null, null, null, null)) {
            while (row.moveToNext()) {
                int n = Integer.parseInt(row.getString(row.getColumnIndex("_display_name")).substring(0, 1));
                Bitmap saved = BitmapFactory.decodeFile(row.getString(row.getColumnIndex("_data")));
                // AppHost.skin puts n*20 in the blue channel, so skin 4 must read 80 and skin 5
                // must read 100; pixel (0,0) is never in the slim gap.
                assertEquals((n * 20) & 0xFF, saved.getPixel(0, 0) & 0xFF);
            }
        }
    }

    @Test
    public void aTextureStillLoadingForAClosedCardDoesNotReachTheNextCard() throws Exception {
        // A large texture, still loading when its card closes and the next one opens.
        BufferedImage large = new BufferedImage(1024, 1024, BufferedImage.TYPE_INT_RGB);
        // Seeded random noise keeps the 1024x1024 PNG from compressing, so it loads slowly.
        Random noise = new Random(1);
        for (int x = 0; x < 1024; x++) for (int y = 0; y < 1024; y++) large.setRGB(x, y, noise.nextInt());
        ImageIO.write(large, "png", new File(AppHost.CDN_ROOT, "projects/mainapp/skins/20.png"));
        MainViewModel model = new ViewModelProvider(activity).get(MainViewModel.class);
        // Loading of the large texture starts, the data is cleared, and skin 5's load starts next.
        model.initMain(20);
        model.clearData();
        model.initMain(5);
        LiveData<Bitmap> texture = model.getMainBitmap();
        assertTrue(await(() -> texture.getValue() != null));
        // About one more second of clock and real time gives a late result from the large texture
        // time to arrive.
        for (int i = 0; i < 50; i++) {
            advance(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A width of 64 shows the value is skin 5's texture, not the 1024-pixel one.
        assertEquals(64, texture.getValue().getWidth());
    }

    @Test
    public void textureMissingAtTheCdnLeavesDownloadAndInstallUnusable() throws Exception {
        // Position 2 is skin 3, which the CDN does not have.
        DialogFragment card = openCard(2);
        view(card, R.id.download_skin).performClick();
        assertEquals(activity.getString(R.string.try_later), ShadowToast.getTextOfLatestToast());
        view(card, R.id.install_skin).performClick();
        // The install click adds no second toast and starts no job.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(SkinInstaller.isJobDoing());
    }
}
