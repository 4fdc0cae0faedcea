/*
 * Compresses text or bytes with GZIP entirely in memory and turns bytes into single-line Base64.
 * Both compression methods return null on failure instead of throwing. gzipString also returns
 * null for null or empty input, while gzipBytes logs sizes and errors under TAG.
 */
package com.meituan.android.common.locate.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * Base64.DEFAULT breaks lines every 76 characters, and removing CR and LF leaves one unbroken
     * line, the same text NO_WRAP would give.
     */
    public static String encodeBase64( byte[] bytes)  {
        return  Base64.encodeToString( bytes, Base64.DEFAULT)
                .replace("\n", "")
                .replace("\r", "");
    }


    public static byte[] gzipString( String s) {
        if (TextUtils.isEmpty( s)) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(s.getBytes("UTF-8"));
            // Closing the GZIP stream writes the last deflated data and the trailer, so the buffer
            // is read only after this. Any exception from encoding, writing or closing is
            // swallowed, and the method returns null.
            gzipOutputStream.close();
            byteArrayOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
        }
        return null;
    }

    private static final String TAG = "h";

    public static byte[] gzipBytes(byte[] bytes) {
        byte[] resultBytes = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(out);
            // A null array makes write throw, and the catch logs that and returns null.
            gZIPOutputStream.write(bytes);
            gZIPOutputStream.close();
            resultBytes = out.toByteArray();
            out.close();
            LogUtils.log(TAG + " execute gz result: " + resultBytes.length + ", original size: " + bytes.length);
        } catch (Exception e) {
            LogUtils.log(TAG + " execute gz Exception: " + e.toString());
            resultBytes = null;
        }
        return resultBytes;
    }

}
