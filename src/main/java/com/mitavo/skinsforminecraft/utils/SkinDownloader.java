/*
 * Saves one skin texture as a PNG in the shared Pictures/Pixel Wardrobe folder. It works in two
 * stages that hand off through a cache file. startDownload runs on a new single-thread executor:
 * it posts a silent "Downloading..." notification, writes the texture to the cache directory as
 * timestamp + NAME_SOURCE, then enqueues a unique WorkManager request carrying the name, preview
 * URL and timestamp. doWork, run later by WorkManager, decodes that cache file, fetches a preview
 * bitmap with Picasso, and stores the texture through MediaStore on Android 10 and up or as a
 * plain file with a media scan below that. It then replaces the progress notification with one
 * that opens the saved image, and returns the image URI as output.
 */
package com.mitavo.skinsforminecraft.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mitavo.skinsforminecraft.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Worker that WorkManager instantiates from the request built in startDownload; all its inputs
 * come from that request's Data.
 */
public class SkinDownloader extends Worker {

    /**
     * Cache file name, prefixed with each download's timestamp, so a second download queued
     * before the first runs does not overwrite the texture the first one will read.
     */
    private final static String NAME_SOURCE  = "cachesoruce.png";
    /**
     * Used as the notification channel id and as the prefix of each request's tag and unique work
     * name.
     */
    public final static String CHANNEL = "skins_for_minecraft_mitavo";
    /**
     * Both notifications use this id, so the finished notification replaces the "Downloading..."
     * one instead of adding a second.
     */
    private final static int NOTIFICATION_ID = 8763;
    /**
     * Used as the last segment of the save path under Pictures (or DCIM) and as the MediaStore
     * description.
     */
    private static final String FOLDER_NAME = "Pixel Wardrobe";

    public SkinDownloader(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Writes the bitmap as a PNG; the quality argument 100 has no effect on lossless PNG. Errors
     * are only printed, so a failed write is caught later only by doWork's decode returning null.
     */
    private static void uploadFileToCache(Context c, Bitmap image, String name) {
        File cacheFile = new File(c.getCacheDir(), name);
        OutputStream fOutputStream = null;
        try {
            fOutputStream = new FileOutputStream(cacheFile);
            image.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the channel on Android 8+ before every post; recreating an existing channel id does
     * not add a second channel. The sound is cleared so the progress notice stays silent.
     */
    private static void preNotification(Context c, String name) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(c, CHANNEL);

        NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL, c.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setLargeIcon(BitmapFactory.decodeResource(c.getResources(), R.drawable.placeholder))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true) // clear notification after click
                .setContentTitle("Skin: " + name)
                .setContentText("Downloading...");
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * timeStamp keys everything for one download: the cache file, the work tag, the unique work
     * name and the saved file name, so two downloads need different timestamps to stay apart. The
     * work runs on a separate thread because it encodes a PNG and writes to disk.
     */
    public static void startDownload(String name, Context context, Bitmap originalTexture,
                                     String urlPreview, String timeStamp) {
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //show a little notification
                preNotification(context, name);
                // Caching de la texture creada
                uploadFileToCache(context, originalTexture, timeStamp + NAME_SOURCE);

                // These keys must match the ones read at the top of doWork.
                Data.Builder data = new Data.Builder();
                data.putString("name", name);
                data.putString("urlpreview", urlPreview);
                data.putString("timestamp", timeStamp);
                OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(SkinDownloader.class)
                        .addTag(CHANNEL + timeStamp)
                        .setInputData(data.build())
                        .build();
                // The unique name includes the timestamp, so REPLACE only collapses requests
                // sharing the same timestamp. Different downloads run side by side, each with its
                // own cache file.
                WorkManager.getInstance(context).enqueueUniqueWork(CHANNEL + timeStamp, ExistingWorkPolicy.REPLACE, myWorkRequest);
            }
        });
    }

    @NonNull
    @Override
    public Result doWork() {
        String name = getInputData().getString("name");
        String time = getInputData().getString("timestamp");
        String urlpreview = getInputData().getString("urlpreview");
        // Rebuilds the same cache path as startDownload from the timestamp passed in the input
        // data.
        Bitmap originalTexture = BitmapFactory.decodeFile(new File(getApplicationContext().getCacheDir(), time + NAME_SOURCE).getPath());
        // A missing or undecodable cache file ends the work without saving or posting the finished
        // notification, so the "Downloading..." notice stays.
        if(originalTexture == null) {
            return Result.failure();
        }

        Bitmap preview = null;
        try {
            // Synchronous Picasso load, allowed here because doWork runs off the main thread; on
            // IOException preview stays null and the finished notification just has no large icon.
            preview = Picasso.get().load(urlpreview).get();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri imageUri = null;

        // Android 10+ writes through MediaStore into Pictures/FOLDER_NAME; older versions write
        // the file directly below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            long now = System.currentTimeMillis();
            ContentValues contentValues = new ContentValues();

            contentValues.put(MediaStore.MediaColumns.TITLE, "SKIN: " + name);
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name + "_" + time + ".png");
            contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, FOLDER_NAME);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // DATE_ADDED and DATE_MODIFIED are in seconds while DATE_TAKEN is in milliseconds,
            // e.g. now = 5000 gives 5 and 5000.
            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, (now/1000));
            contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, (now/1000));
            contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, now);

            String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + FOLDER_NAME;
            contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativeLocation);

            // Keeps the new entry hidden from other apps until the PNG is fully written; it is
            // cleared to 0 after the write.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

            ContentResolver resolver = getApplicationContext().getContentResolver();
            // The returned URI is used both for the output stream and for the later IS_PENDING
            // update.
            imageUri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);
            OutputStream fOutputStream = null;
            try {
                fOutputStream = resolver.openOutputStream(imageUri);
                originalTexture.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                fOutputStream.flush();
                fOutputStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Cleared so the update below only changes IS_PENDING and does not resend the other
            // columns.
            contentValues.clear();

            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(imageUri, contentValues, null, null);

        } else {
            String root;
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());

            // Uses the public Pictures directory if it exists, otherwise falls back to DCIM; the
            // pack folder is created inside whichever is chosen.
            if(directory.exists()) {
                root = directory.getAbsolutePath();
            }else {
                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            }

            File myDir = new File(root, FOLDER_NAME);
            if (!myDir.exists()){
                // mkdir creates only this last folder level and its result is not checked; a
                // failure shows up as the FileNotFoundException below.
                myDir.mkdir();
            }

            // Same name_timestamp.png pattern as DISPLAY_NAME in the MediaStore branch.
            File file = new File (myDir, name + "_" + time + ".png");
            try {
                OutputStream fOutputStream = new FileOutputStream(file);
                try {
                    originalTexture.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                    fOutputStream.flush();
                    fOutputStream.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A content URI is needed so the notification's viewer can read the file; the
                // authority string must match the app's declared FileProvider or getUriForFile
                // throws.
                imageUri = FileProvider.getUriForFile(getApplicationContext(), "com.mitavo.skinsforminecraft.provider", file);
                // Scanning adds the new file to the media index so gallery apps list it; the
                // callback only logs the result.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{ file.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Only a failure to open the file fails the work; compress or close errors inside
                // are printed and the work still succeeds.
                return Result.failure();
            }

        }
        // Posted before returning so the user sees completion even if nothing observes the work
        // output.
        setNotificationDownload(preview, name, imageUri, getApplicationContext());
        return Result.success(createOutputData(imageUri));
    }

    /**
     * The URI is returned under "uriString".
     */
    private Data createOutputData(Uri imageUri) {
        return new Data.Builder()
                .putString("uriString", imageUri.toString())
                .build();
    }

    /**
     * Builds a VIEW intent for the saved image with read permission granted to the receiving app.
     * Request code 0 with FLAG_CANCEL_CURRENT means each new notification cancels the previous
     * pending intent, so only the latest download's link stays valid. FLAG_IMMUTABLE is added only
     * on Android 6+, the first level that has it.
     */
    private static void setNotificationDownload(Bitmap preview, String name, Uri imageUri, Context c) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setData(imageUri);

        PendingIntent pendingIntent;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            pendingIntent = PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getActivity(c, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // Same channel setup as preNotification, so this works even if the progress notice was
        // never shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL, c.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(c, CHANNEL);
        mBuilder.setContentIntent(pendingIntent)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setLargeIcon(preview)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true) // clear notification after click
                .setContentTitle(c.getString(R.string.notify_skin_downloaded) + " " + name)
                .setContentText(c.getString(R.string.skin_downloaded_notify));





        // Reuses NOTIFICATION_ID to overwrite the progress notification for this and any other
        // download.
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

}
