/*
 * Static file helpers used by the exit-info code. close shuts any number of Closeables, tolerating
 * nulls and failures. copy appends the text of several source files to one destination, each
 * preceded by a header line with the source path and the current time. The String overload only
 * converts paths and delegates to the File overload.
 */
package com.meituan.metrics.exitinfo;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.util.TimeUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class IoUtils {
    private static final String TAG = IoUtils.class.getSimpleName();

    private IoUtils() {
    }

    /**
     * A null or empty array does nothing; null entries are skipped, and a failing close is logged
     * so the remaining ones are still closed.
     */
    public static void close(Closeable... closeable) {
        if (closeable == null || closeable.length == 0) {
            return;
        }
        for (Closeable close : closeable) {
            if (close != null) {
                try {
                    close.close();
                } catch (Exception e) {
                    XLog.d(TAG, "close err", e);
                }
            }
        }
    }

    /**
     * Wraps each path in a File and delegates; an empty array makes the delegate return false.
     */
    public static boolean copy(String[] src, File dest, boolean append) {
        File[] fileSrc = new File[src.length];
        for (int i = 0; i < src.length; i++) {
            fileSrc[i] = new File(src[i]);
        }
        return copy(fileSrc, dest, append);
    }

    /**
     * Returns false when there are no sources or the writer cannot be opened; otherwise it returns
     * true if the final flush succeeds, even when some sources were missing or failed mid-read.
     */
    public static boolean copy(File[] src, File dst, boolean append) {
        if (src == null || src.length == 0) {
            return false;
        }

        FileWriter writer = null;
        try {
            if (!dst.getParentFile().exists()) {
                dst.getParentFile().mkdirs();
            }

            if (!dst.exists()) {
                dst.createNewFile();
            }

            writer = new FileWriter(dst, append);
        } catch (IOException e) {
            XLog.d(TAG, "create writer err", e);
        }

        if (writer == null) {
            return false;
        }

        for (File f : src) {
            // Missing sources are skipped without writing a header.
            if (f.exists()) {
                BufferedReader reader = null;
                FileReader fr = null;
                try {
                    // Header example: "\n/a/b.log <formatted time>\n"; each source line is then
                    // rewritten ending in "\n", so CR LF endings become LF and a last line without
                    // a newline gains one.
                    writer.write("\n" + f.getAbsolutePath() + " " + TimeUtil.formatTimeStamp(System.currentTimeMillis()) + "\n");
                    fr = new FileReader(f);
                    reader = new BufferedReader(fr);
                    String tmp = "";
                    while ((tmp = reader.readLine()) != null) {
                        writer.write(tmp + "\n");
                    }
                } catch (IOException e) {
                    XLog.d(TAG, "copy err", e);
                } finally {
                    // Closing the BufferedReader also closes the FileReader beneath it.
                    close(reader);
                }
            }
        }

        try {
            writer.flush();
            return true;
        } catch (IOException e) {
            XLog.d(TAG, "writer.flush err", e);
            return false;
        } finally {
            close(writer);
        }
    }

}
