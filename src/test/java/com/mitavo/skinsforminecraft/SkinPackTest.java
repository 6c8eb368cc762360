/*
 * Checks the skin-pack building in SkinInstaller and ZipFolderToMcPack against real files in the
 * app's download folder and in temporary directories. Test skins come from AppHost as images
 * written to PNG and decoded by BitmapFactory, which the native graphics mode makes real. The pack
 * test waits for the finished .mcpack, then unzips it and compares its entries and their JSON. The
 * other tests call the arm check and the zip and delete helpers directly.
 */
package com.mitavo.skinsforminecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.mitavo.skinsforminecraft.utils.SkinInstaller;
import com.mitavo.skinsforminecraft.utils.ZipFolderToMcPack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

/** The rules the skin pack rests on: its files and JSON, the arm model, zipping and cleaning up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinPackTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp(0);
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Round-trips the generated image through a temporary PNG file, so the installer gets an
     * Android Bitmap rather than the desktop image.
     */
    private Bitmap skin(boolean classic) throws Exception {
        File png = File.createTempFile("skin", ".png");
        ImageIO.write(AppHost.skin(1, classic), "png", png);
        return BitmapFactory.decodeFile(png.getPath());
    }

    /**
     * Maps each entry name to its bytes read as UTF-8 text; only the JSON and lang entries are
     * used as text, while the PNG is checked by name only. A repeated name keeps the last entry.
     */
    static Map<String, String> unzip(File zip) throws Exception {
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                entries.put(entry.getName(), bytes.toString("UTF-8"));
            }
        }
        return entries;
    }

    @Test
    public void packHoldsValidManifestSkinsAndLangFilesThatAgree() throws Exception {
        // Builds pack 7 from one slim-armed skin; the result is awaited until the pack file exists
        // and the working folder 7_pack has been removed.
        SkinInstaller.makePack("SkinPack", "7", context, new ArrayList<>(Arrays.asList(skin(false))));
        File pack = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "7_pack.mcpack");
        File work = new File(pack.getParentFile(), "7_pack");
        assertTrue(AppHost.await(() -> pack.isFile() && !work.exists()));
        Map<String, String> files = unzip(pack);
        assertEquals(new TreeSet<>(Arrays.asList("manifest.json", "skins.json", "skin_0.png", "texts/en_US.lang")),
                new TreeSet<>(files.keySet()));

        JSONObject manifest = new JSONObject(files.get("manifest.json"));
        String header = manifest.getJSONObject("header").getString("uuid");
        String module = manifest.getJSONArray("modules").getJSONObject(0).getString("uuid");
        // The header and the module must carry different UUIDs.
        assertNotEquals(header, module);
        assertEquals("skin_pack", manifest.getJSONArray("modules").getJSONObject(0).getString("type"));

        JSONArray skins = new JSONObject(files.get("skins.json")).getJSONArray("skins");
        assertEquals(1, skins.length());
        // A slim skin gets the slim geometry name.
        assertEquals("geometry.humanoid.customSlim", skins.getJSONObject(0).getString("geometry"));
        assertEquals("skin_0.png", skins.getJSONObject(0).getString("texture"));
        String lang = files.get("texts/en_US.lang");
        // The lang file names the skin under pack 7 with the localization_name from skins.json,
        // and it also names the pack itself.
        assertTrue(lang.contains("skin.7." + skins.getJSONObject(0).getString("localization_name") + "="));
        assertTrue(lang.contains("skinpack.7="));
    }

    @Test
    public void classicArmsAreSteveAndSlimOrUniformArmsAreNot() throws Exception {
        assertTrue(SkinInstaller.isSteveSkin(skin(true)));
        assertFalse(SkinInstaller.isSteveSkin(skin(false)));
        // A single-colour 64 by 64 bitmap and a null bitmap are both rejected.
        Bitmap uniform = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        uniform.eraseColor(0xFF336699);
        assertFalse(SkinInstaller.isSteveSkin(uniform));
        assertFalse(SkinInstaller.isSteveSkin(null));
    }

    @Test
    public void zipFolderNamesEntriesRelativeToTheFolderAndDeleteFolderRemovesItAll() throws Exception {
        File folder = Files.createTempDirectory("x").resolve("9_pack").toFile();
        new File(folder, "texts").mkdirs();
        Files.write(new File(folder, "manifest.json").toPath(), "{}".getBytes());
        Files.write(new File(folder, "texts/en_US.lang").toPath(), "a=b".getBytes());
        // The mcpack is written beside the folder, under the folder's name plus .mcpack, with
        // entry names relative to the folder, so texts/en_US.lang keeps its subfolder.
        File zip = ZipFolderToMcPack.zipFolder(folder);
        assertEquals(new File(folder.getParentFile(), "9_pack.mcpack"), zip);
        assertEquals(new TreeSet<>(Arrays.asList("manifest.json", "texts/en_US.lang")), new TreeSet<>(unzip(zip).keySet()));
        // deleteFolder reports true and removes the folder together with its nested texts
        // directory.
        assertTrue(SkinInstaller.deleteFolder(folder));
        assertFalse(folder.exists());
    }
}
