/*
 * Zips a file or folder tree: zip opens the archive and hands the root to add, which recurses into
 * folders and copies each file into one entry named by its path, root name first.
 */
package util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Packs a folder (or one file) into a zip archive. */
public final class ZipUtils {

    /** Writes the files under srcPath into the zip zipPath; a failure is logged and leaves no zip. */
    public static void zip(String srcPath, String zipPath) {
        File src = new File(srcPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            // Zipping a folder named logs gives entries such as logs/a.txt and logs/sub/b.txt.
            add(out, src, src.getName());
        } catch (IOException e) {
            Log.e("ZipUtils", "zip " + srcPath + " failed", e);
            // The stream is already closed by this point, so the partial archive can be removed.
            new File(zipPath).delete();
        }
    }

    static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // An unreadable folder gives null and is skipped, and an empty folder adds no entry.
            if (children != null) {
                for (File child : children) {
                    add(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
