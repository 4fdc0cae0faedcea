/*
 * Static file helpers that read or write a whole file as text, copy one file into another, and
 * compute a file's MD5 as hex. Failures come back as null, as false or not at all, never as
 * exceptions. Streams are closed through closeQuietly. The MD5 helper borrows its read buffer from
 * the shared pool and returns it when done.
 */
package com.dianping.networklog.cache;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

@Deprecated
class FileUtils2 {

    /**
     * Shared by all helpers, and holds at most 1024 bytes of spare arrays in total, so a single
     * 1024-byte buffer fills it.
     */
    static final ByteArrayPool bufferPool = new ByteArrayPool(1024);

    public static String readText(File file) {
        if (file == null) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            int size = (int) file.length();
            byte[] buffer = new byte[size];
            int offset = 0;
            // read may return fewer bytes than asked, so the loop advances offset until the whole
            // length is in; reaching end of file early yields null.
            while (size > 0) {
                int read = fis.read(buffer, offset, size);
                if (read == -1) {
                    return null;
                }
                offset += read;
                size -= read;
            }
            // Decodes with the platform default charset.
            return new String(buffer);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(fis);
        }
    }

    public static String fileMd5(String path) {
        FileInputStream inputStream = null;
        byte[] buf = bufferPool.take(1024);

        try {
            File file = new File(path);
            // Missing paths and directories yield null before any stream is opened.
            if (!file.exists() || !file.isFile()) {
                return null;
            }

            inputStream = new FileInputStream(file);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                md5.update(buf, 0, len);
            }
            byte[] bytes = md5.digest();
            // Signum 1 reads the digest as unsigned. The format pads with leading zeros, so the
            // result is always 32 hex characters.
            BigInteger bi = new BigInteger(1, bytes);
            return String.format("%032x", bi);
        } catch (Exception e) {
            return null;
        } finally {
            // The buffer goes back to the pool on every path, including the early null return.
            bufferPool.recycle(buf);
            closeQuietly(inputStream);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void writeText(File file, String text) {
        if (file == null) {
            return;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Replaces any previous contents, encoded in the platform default charset; IO errors
            // are dropped.
            fos.write(text.getBytes());
        } catch (IOException ignored) {
        } finally {
            closeQuietly(fos);
        }
    }

    public static boolean copyFile(File src, File dest, boolean append) {
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(src);
            output = new FileOutputStream(dest, append);

            byte[] buffer = bufferPool.take(1024);
            do {
                int read = input.read(buffer);
                // A negative count means end of input; each chunk is flushed as soon as it is
                // written.
                if (read < 0) {
                    break;
                }
                output.write(buffer, 0, read);
                output.flush();
            } while (true);
            return true;
        } catch (IOException ignored) {
            // This includes a missing source, which the input stream reports as
            // FileNotFoundException.
            return false;
        } finally {
            closeQuietly(input);
            closeQuietly(output);
        }
    }

    public static boolean copyFileByPath(String src, String dest) {
        // Overwrites dest instead of appending to it.
        return copyFile(new File(src), new File(dest), false);
    }
}
