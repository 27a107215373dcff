/*
 * Copies one file's bytes to another and reports success as a boolean instead of throwing.
 */
package com.selrorex.onemms.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {
    private FileUtil() {
    }

    /** Copies src over dst; false when either side cannot be read or written. */
    public static boolean copyFile(final File src, final File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // Creates or truncates dst. If src cannot be opened, this line is never reached and
            // dst is left untouched.
            out = new FileOutputStream(dst);
            final byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Closes whichever streams were opened, on success and on failure alike. The null
            // checks cover an open that threw.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
