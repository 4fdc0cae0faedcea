/*
 * Computes lowercase hex MD5 digests, either of a string's UTF-8 bytes or of a file read from a
 * byte offset. The file path reads in chunks of at most 1024 bytes through a DigestInputStream and
 * can be cancelled through a shared AtomicBoolean. fileMd5 is the whole-file case of fileMd5Range,
 * and both digest routes end in toHex. A failed string digest gives null, while a failed or
 * cancelled file digest gives an empty string.
 */
package com.sankuai.xm.file.util;

import com.dianping.video.model.AppUtils2;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Md5Utils {

    public static final char HEX_DIGITS[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String md5(String src) {
        if (src == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(src.getBytes("UTF-8"));
            // Any exception, including an unsupported charset or algorithm, makes the method
            // return null instead of throwing.
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 计算文件部分Range MD5
     *
     * @param path  文件路径
     * @param start 开始位置
     * @param len   长度
     * @return String
     */
    public static String fileMd5Range(String path, long start, long len, AtomicBoolean cancel) {
        InputStream is = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            is = StreamUtils.openInputStream(path);
            DigestInputStream dis = new DigestInputStream(is, messageDigest);
            if (start > 0) {
                // DigestInputStream updates the digest only on read, so the skipped prefix is left
                // out of the hash.
                dis.skip(start);
            }
            long currentLength = 0;
            byte[] buffer = new byte[1024];
            int bufferLen1024 = 1024;
            // When len is under 1024 the first read is capped to len. A negative len, as passed by
            // fileMd5, keeps full 1024-byte reads until end of stream.
            if (len > 0 && bufferLen1024 > len) {
                bufferLen1024 = (int) len;
            }
            // Cancel is checked before each read. Example with len 2500: the reads ask for 1024,
            // 1024 and then 452 bytes, and the loop breaks once the total reaches 2500.
            for (int n = bufferLen1024; !cancel.get() && (n = dis.read(buffer, 0, n)) > 0; ) {
                currentLength += n;
                if (currentLength == len)
                    break;
                n = bufferLen1024;
                if (len > 0 && currentLength + bufferLen1024 > len) {
                    n = (int) (len - currentLength);
                }
            }
            // A cancelled run returns an empty string even if part of the range was already
            // hashed.
            if (cancel.get()) {
                return "";
            }
            byte[] digest = dis.getMessageDigest().digest();
            return toHex(digest);
        } catch (NoSuchAlgorithmException | IOException e) {
            LogUtils2.logFileError("Encoder::fileMD5: path: %s, msg: %s", path, CommonUtils2.stackTraceToString(e));
        } finally {
            AppUtils2.closeQuietly(is);
        }
        return "";
    }

    /**
     * 计算文件MD5
     *
     * @param path 文件路径
     * @return String
     */
    public static String fileMd5(String path, AtomicBoolean cancel) {
        return fileMd5Range(path, 0, -1, cancel);
    }

    public static String toHex(byte[] bytes) {
        final int l = bytes.length;
        final char out[] = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the shift keeps sign extension out of the index. Byte 0xAB (-85)
            // gives (0xA0 >> 4) = 10, which is 'a', then 0x0B, which is 'b'. The output is always
            // twice the byte count.
            out[j++] = HEX_DIGITS[(0xF0 & bytes[i]) >> 4];
            out[j++] = HEX_DIGITS[0x0F & bytes[i]];
        }
        return new String(out);
    }
}
