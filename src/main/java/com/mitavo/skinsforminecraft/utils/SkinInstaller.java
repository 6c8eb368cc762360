/*
 * Builds an installable skin pack from a list of bitmaps. makePack, on a single-thread executor,
 * writes each bitmap as skin_i.png into Downloads/<id>_pack under the app's external files
 * directory, sets the SHOW_ONCE preference and enqueues unique work under TAG. doWork reads those
 * PNGs back by index and writes into the same folder manifest.json with fresh UUIDs, lang files
 * under texts/, and skins.json listing each decodable skin with a geometry chosen by isSteveSkin.
 * It then zips the folder into <id>_pack.mcpack, deletes the folder and posts the pack's content
 * URI with the numeric id on a static LiveData. A static sJob flag is set by setJobDoing and
 * cleared by doWork's failure and success returns; setJobDoing and resetUriAfterCreatePack clear
 * the LiveData so observers can tell an old result from a new one.
 */
package com.mitavo.skinsforminecraft.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Worker run by WorkManager from the request built in makePack; its input Data carries the pack
 * id, username and skin count.
 */
public class SkinInstaller extends Worker {


    /**
     * Serves both as the work tag and as the unique work name, so at most one pack job is kept
     * queued or running.
     */
    public final static String TAG = "make_skin_packs";
    public final static String MIME_TYPE_PACK = ".mcpack";
    /**
     * Preference key set to true each time a pack request is enqueued.
     */
    public final static String SHOW_ONCE = "show_once_install_pack";

    /**
     * Static flag shared by every caller in the process: true from setJobDoing until a doWork
     * return path calls jobIsDone.
     */
    private static boolean sJob = false;

    /**
     * Holds the last finished pack as (content URI, pack id); null means no result is waiting.
     */
    private static final MutableLiveData<Pair<Uri, Integer>> sSendUriAfterEnd = new MutableLiveData<>();

    /**
     * Marks a job as started and clears any earlier result, so an observer does not react to the
     * previous pack.
     */
    public static void setJobDoing(){
        sJob=true;
        sSendUriAfterEnd.postValue(null);
    }

    /**
     * Clears the posted result, e.g. after the pack has been handed off, so it is not delivered
     * again to a new observer.
     */
    public static void resetUriAfterCreatePack(){
        sSendUriAfterEnd.postValue(null);
    }

    public SkinInstaller(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * id is the pack id and must parse as an int (see doWork). Skin PNGs are written to
     * disk before the work is enqueued because doWork reads them back by index. A null or empty
     * list does nothing.
     */
    public static void makePack(String username, String id, Context context, ArrayList<Bitmap> skins){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(skins == null) return;
                if(skins.size() == 0) return;
                // Written before enqueueing because doWork has no other source for the bitmaps.
                uploadSkinsToCache(context, skins, id);

                Data.Builder data = new Data.Builder();
                data.putString("id", id);
                data.putString("tag", username);
                // Tells doWork how many skin_i.png files to look for, indexes 0 to size - 1.
                data.putInt("size", skins.size());
                OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(SkinInstaller.class)
                        .setInputData(data.build())
                        .addTag(SkinInstaller.TAG)
                        .keepResultsForAtLeast(1, TimeUnit.MILLISECONDS)
                        .build();

                // apply writes the flag asynchronously.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(SHOW_ONCE, true);
                editor.apply();
                // REPLACE cancels any pending or running pack job under TAG and queues this one
                // instead.
                WorkManager.getInstance(context)
                        .beginUniqueWork(
                                SkinInstaller.TAG,
                                ExistingWorkPolicy.REPLACE,
                                myWorkRequest)
                        .enqueue();
            }
        });
        // The thread ends once the task has run.
        executor.shutdown();
    }
    @NonNull
    @Override
    public Result doWork() {
        String id = getInputData().getString("id");
        String username = getInputData().getString("tag");
        int size = getInputData().getInt("size", 0);
        StringBuilder textsSkins = new StringBuilder();
        // Must resolve to the same folder uploadSkinsToCache used, so the id must be identical at
        // both ends.
        File myDir = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), id + "_pack");
        if (!myDir.exists()) {
            myDir.mkdir();
        }
        // The header and the module each get a fresh random UUID on every run, so rebuilding the
        // same id still yields new UUIDs.
        String packJson = "{\n" +
                "    \"format_version\": 1,\n" +
                "    \"header\": {\n" +
                "        \"description\":  \""+ id + " Pack " + "\",\n" +
                "        \"name\": \"" + username + " " + id +" Skin\",\n" +
                "        \"uuid\": \"" + UUID.randomUUID().toString() + "\",\n" +
                "            \"version\": [\n" +
                "1,\n" +
                " 0,\n" +
                " 0\n" +
                "]\n" +
                "    },\n" +
                "    \"modules\": [\n" +
                "        {\n" +
                "        \"description\":  \""+ id + " Pack " + "\",\n" +
                "            \"type\": \"skin_pack\",\n" +
                "        \"uuid\": \"" + UUID.randomUUID().toString() + "\",\n" +
                "            \"version\": [\n" +
                "1,\n" +
                " 0,\n" +
                " 0\n" +
                "]"+
                "}" +
                "]" +
                "}";
        // A failed manifest write ends the job: the flag is cleared and the work fails.
        try {
            File file = new File(myDir, "manifest.json");
            file.createNewFile();
            FileWriter writer = new FileWriter(file);
            writer.append(packJson);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            jobIsDone();
            return Result.failure();
        }
        File textsDir = new File(myDir, "texts");
        textsDir.mkdirs();
        StringBuilder langText = new StringBuilder();
        // For id "7", username "bob" and size 2 this gives "skin.7.skin0=7 skin 1",
        // "skin.7.skin1=7 skin 2", then "skinpack.7=bob Skin: 7".
        for(int i = 0; i < size; i++){
            langText.append("skin." + id + ".skin" + i + "=" + id + " skin " + (i+1) + "\n");
        }
        langText.append("skinpack." + id + "=" + username + " Skin: " + id);
        try {
            // The same text goes to the device locale's file and to en_US.lang; on an en_US device
            // the second write overwrites the first with the same content. Errors here are only
            // printed and the pack is still built.
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            File file = new File(textsDir, language + "_" + country + ".lang");
            file.createNewFile();
            FileWriter writer = new FileWriter(file);
            writer.append(langText);
            writer.flush();
            writer.close();

            file = new File(textsDir, "en_US.lang");
            file.createNewFile();
            writer = new FileWriter(file);
            writer.append(langText);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Skins are read back by index; a PNG that does not decode is logged and left out of
        // skins.json, though its file, if any, stays in the folder.
        for (int i = 0; i < size; i++)
        {
            File f = new File(myDir, "skin_" + String.valueOf(i) + ".png");
            Bitmap texture = BitmapFactory.decodeFile(f.getPath());
            if (texture != null)
            {

                // The last entry is written without a trailing comma to keep the JSON array valid.
                // If the last PNG fails to decode, the previous entry's comma is dropped below.
                if (i == size - 1)
                {
                    // A true result picks the "geometry.humanoid.custom" model, false picks
                    // "geometry.humanoid.customSlim"; the two branches differ only in this and the
                    // trailing comma.
                    if (isSteveSkin(texture))
                        textsSkins.append("\t{\n" +
                                "      \"localization_name\": \"skin" + i + "\",\n" +
                                "      \"geometry\": \"geometry.humanoid.custom\",\n" +
                                "      \"texture\": \"skin_" + i + ".png\",\n" +
                                "      \"type\": \"free\"\n" +
                                "    }\n");
                    else
                        textsSkins.append("\t{\n" +
                                "      \"localization_name\": \"skin" + i + "\",\n" +
                                "      \"geometry\": \"geometry.humanoid.customSlim\",\n" +
                                "      \"texture\": \"skin_" + i + ".png\",\n" +
                                "      \"type\": \"free\"\n" +
                                "    }\n");
                }
                else
                {
                    if (isSteveSkin(texture))
                        textsSkins.append("\t{\n" +
                                "      \"localization_name\": \"skin" + i + "\",\n" +
                                "      \"geometry\": \"geometry.humanoid.custom\",\n" +
                                "      \"texture\": \"skin_" + i + ".png\",\n" +
                                "      \"type\": \"free\"\n" +
                                "    },\n");
                    else
                        textsSkins.append("\t{\n" +
                                "      \"localization_name\": \"skin" + i + "\",\n" +
                                "      \"geometry\": \"geometry.humanoid.customSlim\",\n" +
                                "      \"texture\": \"skin_" + i + ".png\",\n" +
                                "      \"type\": \"free\"\n" +
                                "    },\n");
                }

            }
            else Log.e("UPLOAD PACK:", "Error");

        }
        // Example: size 3 and skin_2.png fails to decode, so the text ends with skin 1's "},\n",
        // which becomes "}\n".
        if (textsSkins.toString().endsWith(",\n"))
            textsSkins.replace(textsSkins.length() - 2, textsSkins.length(), "\n");
        String skinsJson = "{\n" +
                "  \"geometry\": \"skinpacks/skins.json\",\n" +
                "  \"skins\": [\n" +
                textsSkins.toString() +
                "  ],\n" +
                "  \"serialize_name\": \""+ username + " " + id + " Skins\",\n" +
                "  \"localization_name\": \""+ id +"\"\n" +
                "}";
        try {
            File file = new File(myDir, "skins.json");
            file.createNewFile();
            FileWriter writer = new FileWriter(file);
            writer.append(skinsJson);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            jobIsDone();
            return Result.failure();
        }

        // Returns null if zipping fails; the pack then fails like an unwritable file.
        File skinPack = ZipFolderToMcPack.zipFolder(myDir);
        if (skinPack == null) {
            jobIsDone();
            return Result.failure();
        }

        // The URI uses the app's FileProvider authority so other apps can be given read access to
        // the pack.
        Uri skinUri = FileProvider.getUriForFile(getApplicationContext(), "com.mitavo.skinsforminecraft.provider", skinPack);


        // Only the temporary folder is removed; the .mcpack beside it stays for the URI to point
        // at.
        deleteFolder(myDir);
        // The pair is posted before the flag is cleared, so an observer may see the result while
        // isJobDoing still returns true.
        sSendUriAfterEnd.postValue(new Pair<>(skinUri, Integer.parseInt(id)));
        jobIsDone();
        return Result.success();
    }

    /**
     * Writes skin_0.png, skin_1.png and so on in list order into the pack folder, overwriting any
     * files with those names. Errors are only printed; a missing file is later skipped by doWork.
     */
    private static void uploadSkinsToCache(Context context, ArrayList<Bitmap> skins, String id){
        File myDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), id + "_pack");
        if (!myDir.exists()) {
            myDir.mkdir();
        }
        for (int i = 0; i < skins.size(); i++)
        {
            File skinFile = new File(myDir, "skin_" + String.valueOf(i) + ".png");
            try {
                OutputStream fOutputStream = new FileOutputStream(skinFile);

                try {
                    skins.get(i).compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                    fOutputStream.flush();
                    fOutputStream.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes depth-first and stops at the first file or subfolder that cannot be deleted,
     * returning false and leaving the rest in place. An empty or unlistable directory goes
     * straight to deleting the directory itself.
     */
    public static boolean deleteFolder(File directory) {
        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            for (File aFile : files) {

                // Calling recursive method
                boolean result;
                if (aFile.isDirectory())
                    result = deleteFolder(aFile);
                else
                    result = aFile.delete();

                if (!result) {
                    // Deletion failed
                    return false;
                }
            }
        }
        return directory.delete();
    }
    /**
     * Returns false for null, or when pixel (54, 22) is 0, fully transparent. Otherwise it takes
     * pixel (54, 20) as a reference and returns true if any listed pixel differs from it; if all
     * match it returns false, which selects the slim model in doWork. The coordinates reach x = 55
     * and y = 63, so getPixel throws for a bitmap smaller than 56 by 64.
     */
    public static boolean isSteveSkin(Bitmap original)
    {
        if(original == null) return false;

        // lower arm check isSlim
        if(original.getPixel(54, 22) == 0) return false;

        int colorcheck = original.getPixel(54, 20);
        return original.getPixel(54, 20) != colorcheck
                || original.getPixel(55, 20) != colorcheck || original.getPixel(54, 21) != colorcheck
                || original.getPixel(55, 21) != colorcheck || original.getPixel(54, 22) != colorcheck
                || original.getPixel(55, 22) != colorcheck || original.getPixel(54, 23) != colorcheck
                || original.getPixel(55, 23) != colorcheck || original.getPixel(54, 24) != colorcheck
                || original.getPixel(55, 24) != colorcheck || original.getPixel(54, 25) != colorcheck
                || original.getPixel(55, 25) != colorcheck || original.getPixel(54, 26) != colorcheck
                || original.getPixel(55, 26) != colorcheck || original.getPixel(54, 27) != colorcheck
                || original.getPixel(55, 27) != colorcheck || original.getPixel(54, 28) != colorcheck
                || original.getPixel(55, 28) != colorcheck || original.getPixel(54, 29) != colorcheck
                || original.getPixel(55, 29) != colorcheck || original.getPixel(54, 30) != colorcheck
                || original.getPixel(55, 30) != colorcheck || original.getPixel(54, 31) != colorcheck
                || original.getPixel(55, 31) != colorcheck || original.getPixel(50, 16) != colorcheck
                || original.getPixel(51, 16) != colorcheck || original.getPixel(50, 17) != colorcheck
                || original.getPixel(51, 17) != colorcheck || original.getPixel(50, 18) != colorcheck
                || original.getPixel(51, 18) != colorcheck || original.getPixel(50, 19) != colorcheck
                || original.getPixel(51, 19) != colorcheck || original.getPixel(42, 48) != colorcheck
                || original.getPixel(43, 48) != colorcheck || original.getPixel(42, 49) != colorcheck
                || original.getPixel(43, 49) != colorcheck || original.getPixel(42, 50) != colorcheck
                || original.getPixel(43, 50) != colorcheck || original.getPixel(42, 51) != colorcheck
                || original.getPixel(43, 51) != colorcheck || original.getPixel(46, 52) != colorcheck
                || original.getPixel(47, 52) != colorcheck || original.getPixel(46, 53) != colorcheck
                || original.getPixel(47, 53) != colorcheck || original.getPixel(46, 54) != colorcheck
                || original.getPixel(47, 54) != colorcheck || original.getPixel(46, 55) != colorcheck
                || original.getPixel(47, 55) != colorcheck || original.getPixel(46, 56) != colorcheck
                || original.getPixel(47, 56) != colorcheck || original.getPixel(46, 57) != colorcheck
                || original.getPixel(47, 57) != colorcheck || original.getPixel(46, 58) != colorcheck
                || original.getPixel(47, 58) != colorcheck || original.getPixel(46, 59) != colorcheck
                || original.getPixel(47, 59) != colorcheck || original.getPixel(46, 60) != colorcheck
                || original.getPixel(47, 60) != colorcheck || original.getPixel(46, 61) != colorcheck
                || original.getPixel(47, 61) != colorcheck || original.getPixel(46, 62) != colorcheck
                || original.getPixel(47, 62) != colorcheck || original.getPixel(46, 63) != colorcheck
                || original.getPixel(47, 63) != colorcheck ;
    }

    /**
     * Observers receive the (URI, id) pair posted at the end of doWork, or null after a reset.
     */
    public static LiveData<Pair<Uri, Integer>> getUriAfterCreatePack(){
        return sSendUriAfterEnd;
    }

    /**
     * Reads the shared flag without any synchronization.
     */
    public static boolean isJobDoing(){
        return sJob;
    }
    /**
     * Called on doWork's failure and success returns so a later setJobDoing starts from a cleared
     * flag.
     */
    private void jobIsDone(){
        sJob = false;
    }

}
