/*
 * Turns bytes, strings and file contents into lowercase hexadecimal MD5 strings, two hex
 * characters per digest byte. Failures give null for files and an empty string otherwise. toHex
 * does the hex step for the file path, while the string and byte paths build their hex text
 * inline.
 */
package com.sankuai.waimai.mach.utils;

import com.dianping.networklog.Logan;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public final class DigestUtils {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static final char[] HEX_DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHex(byte[] data) {
        // Two characters per byte, so a 16-byte MD5 digest gives 32 characters.
        char[] out = new char[data.length << 1];

        for (int i = 0, j = 0; i < data.length; i++) {
            // Masking before the shift drops the byte's sign extension: 0xAB gives index 10 then
            // 11, written as "ab".
            out[j++] = HEX_DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
            out[j++] = HEX_DIGITS_LOWER[0x0F & data[i]];
        }

        return new String(out);
    }

    public static String md5OfFile(File file) {
        FileInputStream fis = null;
        String ret = null;
        try {
            fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            int read;
            byte[] buffer = new byte[4096];
            // read returns -1 at end of file, which ends the loop; an empty file yields the digest
            // of no input.
            while ((read = fis.read(buffer)) > 0) {
                md.update(buffer, 0, read);
            }
            byte[] md5 = md.digest();
            ret = toHex(md5);
        } catch (Exception e) {
            // On any failure the error is logged and ret stays null, and the stream is still
            // closed in finally.
            Logan.w("MRNLogan digest catch error:" + e.getMessage(), 3);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        return ret;
    }

    public static String md5OfString(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            // A null s throws inside the try, so the method ends with "".
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // toHexString widens the byte with its sign. Byte 10 gives "a", which is padded to
                // "0a"; byte -128 gives "ffffff80", of which only the last two characters "80" are
                // kept.
                String h = Integer.toHexString(aMessageDigest);
                if (h.length() == 1) {
                    hexString.append('0');
                    hexString.append(h.charAt(h.length() - 1));
                } else {
                    hexString.append(h.substring((h.length() - 2)));
                }
            }
            return hexString.toString();

        } catch (Exception e) {
        }
        return "";
    }

    public static String md5OfBytes(byte[] srcBytes) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(srcBytes);
            byte[] md5Bytes = md5.digest();
            int j = md5Bytes.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte byte0 : md5Bytes) {
                // >>> binds tighter than &, so the sign-extended high bits are masked away: byte
                // -1 gives index 15 twice, written as "ff".
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
        }
        return "";
    }
}
