/*
 * Transforms a string with an RC4 keystream. The key is first extended with a changed copy of its
 * own Base64 form, and the RC4 result is then trimmed at both ends. Rc4Cipher does the keystream
 * work, and XOR with the same key reverses it. Any exception, including null input, makes
 * cryptWithKey return null.
 */
package com.meituan.android.yoda.xxtea;

/**
 * 字符串加密解密
 */
public final class StringCrypto {

    public static String cryptWithKey(String data, String key) {
        try {
            // The Base64 form of the key has each '=' replaced by '.' and each 'W' replaced by 'w'
            // before it is appended to the key. Changing this derivation changes every output.
            String flag = Base64Encoder.encode(key.getBytes()).replace("=", ".");
            flag = flag.replace("W", "w");
            key = key + flag;

            data = Rc4Cipher.rc4Crypt(data, key);
            // Drops the first 8 and last 7 characters. A result shorter than 15 characters makes
            // substring throw, which the catch turns into null.
            return data.substring(8, data.length() - 7);
        } catch (Throwable th) {
            return null;
        }
    }

    public static final class Rc4Cipher {
        public static String rc4Crypt(String strData, String strKey) {
            Integer[] tempSBOX = new Integer[256];
            Character[] tempKey = new Character[strData.length()];
            StringBuffer sb = new StringBuffer();
            int t, temp, x = 0, y = 0, z;

            for (z = 0; z < 256; ++z)
                tempSBOX[z] = z;

            // Key scheduling: walks all 256 table slots and mixes in the key's characters in turn.
            // Each sum is reduced mod 256, so characters above 255 still give a valid index.
            for (z = 0; z < 256; ++z) {
                t = tempSBOX[z] + y;
                y = (t + (int) strKey.charAt(z % strKey.length())) % 256;
                temp = tempSBOX[z];
                tempSBOX[z] = tempSBOX[y];
                tempSBOX[y] = temp;
            }

            y = 0;

            // Keystream generation produces one table value per input character, each in the range
            // 0 to 255.
            for (z = 0, t = strData.length(); z < t; z++) {
                x = (x + 1) % 256;
                y = (y + tempSBOX[x]) % 256;
                temp = tempSBOX[x];
                tempSBOX[x] = tempSBOX[y];
                tempSBOX[y] = temp;
                temp = (tempSBOX[x] + tempSBOX[y]) % 256;
                tempKey[z] = (char) (int) tempSBOX[temp];
            }

            for (z = 0; z < strData.length(); z++) {
                // Each character is XORed with its keystream value. Calling rc4Crypt again with
                // the same key returns the original input.
                sb.append((char) ((int) strData.charAt(z) ^ tempKey[z]));
            }
            return sb.toString();

        }

    }
}
