/*
 * Packs a folder's files into a ZIP archive with the .mcpack extension, written next to the
 * folder. Entry names are relative to the folder, so subfolders keep their place in the archive.
 * Any exception deletes the partial archive and makes zipFolder return null.
 */
package com.mitavo.skinsforminecraft.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipFolderToMcPack {

    /**
     * For folder /x/7_pack the archive is /x/7_pack.mcpack; basePathLength is the length of
     * "/x/7_pack", and the + 1 in zipSubFolder skips the separator, giving entries such as
     * "texts/en_US.lang".
     */
    public static File zipFolder(File folder) {
        File path = null;
        try {
            path = new File(folder.getParent(), String.format("%s.mcpack", folder.getName()));
            try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(path))) {

                zipSubFolder(zos, folder, folder.getPath().length());
            }
        } catch(Exception e) {
            // The broken archive is not left behind.
            if (path != null) path.delete();
            path = null;
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Recorrido recursivo del directorio para compactar cada uno de los archivos del directorio.
     */
    private static void zipSubFolder(ZipOutputStream out, File folder, int basePathLength) throws IOException {

        final int BUFFER = 2048;

        // If listFiles returns null the loop throws, and zipFolder's catch turns that into a null
        // result.
        File[] fileList = folder.listFiles();
        BufferedInputStream origin = null;
        for (File file : fileList) {
            if (file.isDirectory()) {
                zipSubFolder(out, file, basePathLength);
            } else {
                String unmodifiedFilePath = file.getPath();
                String relativePath = unmodifiedFilePath.substring(basePathLength + 1);
                FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                origin = new BufferedInputStream(fi, BUFFER);

                ZipEntry entry = new ZipEntry(relativePath);
                entry.setTime(file.lastModified()); // to keep modification time after unzipping
                out.putNextEntry(entry);
                int count;
                byte[] data = new byte[BUFFER];

                try {
                    // Copies the file in 2048-byte chunks; read returns -1 at end of file.
                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                } finally {
                    origin.close();
                }
                // Each entry is closed before the next putNextEntry starts a new one.
                out.closeEntry();
            }
        }
    }

}
