/*
 * Static helpers that move bytes between files, streams and strings. readFile2String reads a whole
 * file through readFile2BytesBySteam into an in-memory byte array, and writeFileFromIS copies an
 * input stream, such as one built by stringToInputStream, into a newly created file. Failures are
 * reported as null, an empty string or false rather than as exceptions, and the streams opened
 * during a read or write are closed in finally blocks.
 */
package com.meituan.android.common.unionid.oneid.cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class FileIOUtils {
    /**
     * Size of the BufferedInputStream buffer and of the copy arrays in both read and write loops;
     * the BufferedOutputStream keeps its default size.
     */
    public static final int BUFFER_SIZE = 52488;

    public static byte[] outputStream2Bytes(OutputStream outputStream) {
        if (outputStream == null) {
            return null;
        }
        // Precondition: the stream must be a ByteArrayOutputStream, otherwise this cast throws
        // ClassCastException, which neither this method nor outputStream2String catches.
        return ((ByteArrayOutputStream)outputStream).toByteArray();
    }

    /**
     * A null stream and an unknown charset name both give an empty string.
     */
    public static String outputStream2String(OutputStream outputStream, String charsetName) {
        if (outputStream == null) {
            return "";
        }
        try {
            return new String(outputStream2Bytes(outputStream), charsetName);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Returns the full file content, or null when the file is null, missing or any read fails.
     */
    public static byte[] readFile2BytesBySteam(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        ByteArrayOutputStream os = null;
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
            os = new ByteArrayOutputStream();
            int len;
            byte[] buffer = new byte[BUFFER_SIZE];
            // read returns -1 only at end of file; each pass appends just the len bytes read, so a
            // short final read of, say, 100 bytes copies no leftover buffer contents.
            while ((len = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                os.write(buffer, 0, len);
            }
            return os.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignore) {
            }

            try {
                if (os != null) os.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * A null or missing file gives an empty string, but a failed read of an existing file gives
     * null. Bytes are decoded with the platform default charset, not the UTF-8 used by
     * stringToInputStream.
     */
    public static String readFile2String(File file) {
        if (file == null) {
            return "";
        }
        if (file.exists()) {
            byte[] bytes_arr = readFile2BytesBySteam(file);
            return bytes_arr != null ? new String(bytes_arr) : null;
        }
        return "";
    }

    public static InputStream stringToInputStream(String src) {
        if (src == null) {
            return null;
        }
        try {
            return new ByteArrayInputStream(src.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Only creates files: an existing file or a failed createNewFile gives false, so callers that
     * want to overwrite must delete first. Once the copy starts, the caller's input stream is
     * closed here.
     */
    public static boolean writeFileFromIS(final File file, final InputStream is) {
        if (file == null || is == null || file.exists()) {
            return false;
        }
        OutputStream os = null;

        try {
            if (!file.createNewFile()) return false;
            os = new BufferedOutputStream(
                    new FileOutputStream(file, false));
            byte data[] = new byte[BUFFER_SIZE];
            int len;
            while ((len = is.read(data)) != -1) {
                os.write(data, 0, len);
            }
        } catch (IOException e) {
            // The file may already have been created with partial content; it is left in place.
            return false;
        } finally {
            try {
                is.close();
            } catch (IOException ignore) {
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignore) {
                }
            }
        }
        return true;
    }

}
