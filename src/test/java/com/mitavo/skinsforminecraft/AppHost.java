package com.mitavo.skinsforminecraft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.mitavo.skinsforminecraft.activities.MainActivity;
import com.mitavo.skinsforminecraft.utils.SharedPicasso;
import com.mitavo.skinsforminecraft.utils.SkinInstaller;
import com.mitavo.skinsforminecraft.viewmodels.ShowAds;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import adstandin.StandIn;
import cdn.CdnServer;
import mediastore.MediaStoreProvider;

/** Sets up the host the way the app runs here: the CDN stand-in, WorkManager's process. */
public final class AppHost {
    /**
     * Relative to the working directory. Files here outlive the run and are reused by later runs.
     */
    public static final File CDN_ROOT = new File("target/cdn/files");
    public static MediaStoreProvider mediaStore;
    private static final List<ActivityController<MainActivity>> LAUNCHED = new ArrayList<>();

    private AppHost() {
    }

    /** The skin the CDN stand-in does not have (404): grid position 2. */
    public static final int MISSING = 3;

    /** Serves skins 1..count (even ones classic, odd ones slim) and their previews, but MISSING. */
    public static void setUp(int count) throws Exception {
        for (int n = 1; n <= count; n++) {
            // Skin 3 is never written, so the CDN answers 404 for it; openCard expects this at
            // grid position 2.
            if (n == MISSING) continue;
            for (String folder : new String[]{"skins/", "preview/", "preview_full/"}) {
                File file = new File(CDN_ROOT, "projects/mainapp/" + folder + n + ".png");
                file.getParentFile().mkdirs();
                // Written only when absent. skin() is deterministic, so a file left by an earlier
                // run holds the same image. Even n gives classic arms, odd n slim ones.
                if (!file.exists()) ImageIO.write(skin(n, n % 2 == 0), "png", file);
            }
        }
        startCdn();
        // Robolectric leaves the process name unset, and WorkManager then takes this for a
        // secondary process and runs no work.
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        ShadowApplication.setProcessName(app.getPackageName());
        // Robolectric starts none of the manifest's providers: Picasso's, and the media store
        // stand-in in place of the system's.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        freshProcess();
    }

    /**
     * Each test stands for a fresh process, but Robolectric keeps the app's statics from one
     * test to the next: the earlier test's activities still observe the app's shared LiveData,
     * WorkManager, FileProvider and the shared Picassos hold the earlier application, its folders
     * and its lost threads,
     * a pack may still be marked as being built or waiting to be offered, and a value posted to
     * the app's shared LiveData just before the earlier test ended is lost with its looper but
     * still blocks later posts. The ad stand-ins start empty and with no request configuration.
     */
    private static void freshProcess() throws ReflectiveOperationException {
        // Earlier activities are destroyed first, so they no longer observe the shared LiveData
        // reset below.
        for (ActivityController<MainActivity> earlier : LAUNCHED) {
            try {
                earlier.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // nothing left to stop
            }
        }
        LAUNCHED.clear();
        reset(SkinInstaller.class, "sJob", false);
        StandIn.clear();
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        // postValue queues a dispatch only while mPendingData is NOT_SET. A value left pending
        // from an earlier looper makes every later post return early.
        Field pending = LiveData.class.getDeclaredField("mPendingData");
        pending.setAccessible(true);
        Field notSet = LiveData.class.getDeclaredField("NOT_SET");
        notSet.setAccessible(true);
        pending.set(SkinInstaller.getUriAfterCreatePack(), notSet.get(null));
        pending.set(ShowAds.getShowAds(), notSet.get(null));
        ((MutableLiveData<?>) SkinInstaller.getUriAfterCreatePack()).setValue(null);
        // WorkManager and Picasso build their singletons again on first use, against this test's
        // application.
        reset(WorkManagerImpl.class, "sDefaultInstance", null);
        reset(WorkManagerImpl.class, "sDelegatedInstance", null);
        reset(SharedPicasso.class, "sPicasso", null);
        reset(Picasso.class, "singleton", null);
        // FileProvider caches its path strategies per authority, and these still point at the
        // earlier application's folders.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /**
     * Only static fields can be reset here, since the target is null. A renamed private field
     * throws NoSuchFieldException.
     */
    private static void reset(Class<?> owner, String field, Object value) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * The CDN stand-in runs in a process of its own, as a CDN would (the sandbox's TLS provider
     * can't serve TLS), once for the whole test run.
     */
    private static synchronized void startCdn() throws Exception {
        // Anything listening on local port 443 counts as the CDN, so a server from an earlier
        // start is reused.
        if (cdnReachable()) return;
        Process cdn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
                CdnServer.class.getName(), CDN_ROOT.getPath(), "target/cdn/server.jks").inheritIO().start();
        // The process is killed when the JVM exits, not between tests.
        Runtime.getRuntime().addShutdownHook(new Thread(cdn::destroy));
        // Waits up to 100 × 50 ms = 5 s and returns either way. If the CDN never comes up, the
        // loads fail later rather than here.
        for (int i = 0; i < 100 && !cdnReachable(); i++) Thread.sleep(50);
    }

    private static boolean cdnReachable() {
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A 64x64 skin: classic arms, or slim ones (the classic arm's outer columns left clear). */
    public static BufferedImage skin(int n, boolean classic) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // Slim arms leave x 50..55, y 16..31 fully transparent.
                boolean slimGap = !classic && x >= 50 && x <= 55 && y >= 16 && y <= 31;
                // Each pixel encodes its place and its skin: red x*4, green y*4, blue (n*20) &
                // 0xFF, fully opaque; & binds before |. Skin 4 at (0,0) is 0xFF000050, blue 80;
                // skin 5's blue is 100.
                image.setRGB(x, y, slimGap ? 0 : 0xFF000000 | (x * 4) << 16 | (y * 4) << 8 | (n * 20) & 0xFF);
            }
        }
        return image;
    }

    /** The start of a user who gave an age before: no age dialog. */
    public static MainActivity launchWithAge() {
        // Only the dialog flag is stored here, no current_age.
        MyApp.getSharedPreferences().edit().putBoolean("age_dialog", false).apply();
        return launch().get();
    }

    /** The launcher's start: MainActivity with MyApp created by the host. */
    public static ActivityController<MainActivity> launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume until it is visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Recorded so that the next setUp destroys it.
        LAUNCHED.add(controller);
        return controller;
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and metaState is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A tap on the item at that position of the list. */
    public static void tap(RecyclerView list, int position) {
        // The item must be laid out: a position with no holder makes this throw a
        // NullPointerException.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // The centre of the item in the list's coordinates, sent to the list so that its own touch
        // handling delivers the click.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        advance(Duration.ofMillis(100));
    }

    /** The dialog fragment the activity shows under that tag, if any. */
    public static DialogFragment dialog(MainActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Taps the grid item at that position and waits for its card's texture (or its failure) and,
     * for a skin the CDN has, its preview.
     */
    public static DialogFragment openCard(MainActivity activity, int position) throws InterruptedException {
        tap(activity.findViewById(R.id.recycler), position);
        DialogFragment card = dialog(activity, "full_skin");
        View view = card.getView();
        ImageView preview = view.findViewById(R.id.preview_full_skin);
        // The missing skin never gets a preview, so for position 2 only the loading indicator is
        // awaited.
        if (!await(() -> view.findViewById(R.id.loading_info).getVisibility() == View.GONE
                && (position + 1 == MISSING || preview.getDrawable() != null))) {
            throw new AssertionError("card " + position + " did not load");
        }
        return card;
    }

    /** Lets the app's clock run. */
    public static void advance(Duration time) {
        // Runs only the main looper; other threads go on in real time.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Lets the clock and real time run until the condition holds: work on other threads comes back
     * to the main looper, some of it after a delay on the clock (Picasso batches its results).
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms of clock plus a 20 ms sleep, about 10 s of each. The clock
        // steps before each check, so work already queued on the looper runs first.
        for (int i = 0; i < 500; i++) {
            advance(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
