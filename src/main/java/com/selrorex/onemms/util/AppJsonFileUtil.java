/*
 * Saves and loads a JSON string as a UTF-8 file in the app's private storage. writeJson replaces
 * the file's content, and readJson returns the whole text or null.
 */
package com.selrorex.onemms.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** JSON text kept in the app's private files (e.g. wallpaper_theme_list.json). */
public final class AppJsonFileUtil {
    private AppJsonFileUtil() {
    }

    public static void writeJson(Context context, String fileName, String json) {
        // MODE_PRIVATE truncates any existing file, so each write replaces the old text rather
        // than appending. A failure is only printed, so the caller cannot tell whether the write
        // happened.
        try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The file's text, or null when there is none. */
    public static String readJson(Context context, String fileName) {
        try (InputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB at a time until read returns -1 at end of file. A missing file makes
            // openFileInput throw FileNotFoundException, which the catch turns into null.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
