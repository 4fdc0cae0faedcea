/*
 * Small file helpers: read a whole file into a string, overwrite a file with a string, close
 * streams without throwing, and compute a file's MD5. I/O failure becomes null or a silent no-op
 * instead of an exception. Each stream opened here is closed in a finally block through
 * closeQuietly.
 */
package com.dianping.networklog.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class IoUtils {

    public static boolean enabled = true;

    /**
     * 将文件读到字符串，无文件、未读满或读取过程报错时为 null。
     */
    public static String readFile(File file) {
        if (file == null) {
            return null;
        }
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            // The buffer is sized from the length at open time; a file that shrinks while being
            // read hits end of stream early and yields null.
            int remaining = (int) file.length();
            byte[] bytes = new byte[remaining];
            int offset = 0;
            // read may return fewer bytes than asked, so the loop advances offset until the whole
            // length is filled.
            while (remaining > 0) {
                int numRead = is.read(bytes, offset, remaining);
                if (numRead == -1) {
                    return null;
                }
                offset += numRead;
                remaining -= numRead;
            }
            // Bytes are decoded with the platform default charset, the same one getBytes uses in
            // writeFile.
            return new String(bytes);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * 不抛异常的 close。
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 将字符串写入文件。
     */
    public static void writeFile(File file, String content) {
        if (file == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates an existing file, so content replaces the old data rather
            // than appending.
            fos = new FileOutputStream(file);
            fos.write(content.getBytes());
        } catch (IOException ignored) {
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * 计算文件的 MD5。
     *
     * @return 文件不存在/读取异常返回 null，否则返回小写十六进制 MD5 字符串
     */
    public static String md5OfFile(File file) {
        FileInputStream fis = null;
        if (file == null) {
            return null;
        }
        byte[] buffer = new byte[4096];
        int length;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            if (file.exists() && file.isFile()) {
                fis = new FileInputStream(file);
                // Hashing in 4096-byte chunks keeps memory use flat for large files.
                while ((length = fis.read(buffer)) != -1) {
                    digester.update(buffer, 0, length);
                }
                // BigInteger drops leading zeros, so the result is padded back to 32 hex
                // characters.
                return String.format("%032x", new BigInteger(1, digester.digest()));
            }
        } catch (Exception ignored) {
        } finally {
            closeQuietly(fis);
        }
        // Reached for a missing path, a directory, or any exception while hashing.
        return null;
    }
}
