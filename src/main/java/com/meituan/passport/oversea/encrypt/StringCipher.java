/*
 * Turns stored strings into prefixed encrypted form and back, falling back to the input whenever a
 * step fails. encrypt uses the keystore AES path through EncryptUtils2 and tags success with the
 * aesEncode prefix. decrypt recognises two nine-character prefixes: aesEncode values are
 * AES-decrypted, and encodeStr values are plain Base64 read as UTF-8. Strings without a prefix
 * pass through unchanged. Several fallback paths call SecureUtils.initPassportPlugin before
 * returning.
 */
package com.meituan.passport.oversea.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.nvnetwork.tnold.secure.SecureUtils;
import com.meituan.android.mrn.util.MrnUtils;

import java.nio.charset.Charset;

public final class StringCipher {
    public final AesEncodeChecker aesChecker = new AesEncodeChecker();
    public final EncodeStrChecker encodeStrChecker = new EncodeStrChecker();

    @NonNull
    public final String encrypt(@Nullable String value) {
        String result;
        if (TextUtils.isEmpty(value)) {
            result = "";
        } else {
            // The result is Base64 of the IV plus ciphertext, and an empty string means encryption
            // failed.
            String encrypted = EncryptUtils2.encrypt(PushLogger.getContext(), value);
            if (TextUtils.isEmpty(encrypted)) {
                SecureUtils.initPassportPlugin();
                MrnUtils.logPassportEvent("DefaultEncryption.AESEncryption.encode", "can not encode user", "");
                // On failure the plaintext is returned without a prefix, so decrypt later passes
                // it through as it is.
                result = value;
            } else {
                result = "aesEncode" + encrypted;
            }
        }

        return result;
    }

    @Nullable
    public final String decrypt(@Nullable String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Values with neither prefix count as plaintext, which covers strings saved when encrypt
        // fell back.
        if (!isEncrypted(value)) {
            SecureUtils.initPassportPlugin();
            return value;
        }
        String decoded;
        // encodeStr values are plain Base64 after the nine-character prefix, so "encodeStraGk="
        // yields "hi"; both prefixes are nine characters, hence substring(9).
        if (encodeStrChecker.isEncodeStrPrefixed(value)) {
            if (TextUtils.isEmpty(value)) {
                decoded = "";
            } else if (!encodeStrChecker.isEncodeStrPrefixed(value)) {
                SecureUtils.initPassportPlugin();
                decoded = value;
            } else if (value.length() >= 9) {
                // 去掉 9 位前缀后 Base64 解码
                decoded = value.substring(9);
                if (TextUtils.isEmpty(decoded)) {
                    SecureUtils.initPassportPlugin();
                } else {
                    // The decoded bytes are read as UTF-8.
                    byte[] bytes;
                    try {
                        bytes = Base64.decode(decoded, Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        bytes = null;
                    }
                    if (bytes == null) {
                        SecureUtils.initPassportPlugin();
                        decoded = null;
                    } else {
                        decoded = new String(bytes, Charset.forName("UTF-8"));
                    }
                }
            } else {
                SecureUtils.initPassportPlugin();
                decoded = value;
            }
        } else {
            if (!aesChecker.isAesEncodePrefixed(value)) {
                decoded = null;
            } else {
                if (TextUtils.isEmpty(value)) {
                    decoded = "";
                } else if (!aesChecker.isAesEncodePrefixed(value)) {
                    SecureUtils.initPassportPlugin();
                    decoded = value;
                } else if (value.length() >= 9) {
                    // 去掉 9 位前缀后 AES 解密
                    decoded = value.substring(9);
                    if (TextUtils.isEmpty(decoded)) {
                        SecureUtils.initPassportPlugin();
                    } else {
                        // An empty result from EncryptUtils2.decrypt means the key or the cipher
                        // failed.
                        decoded = EncryptUtils2.decrypt(PushLogger.getContext(), decoded);
                        if (TextUtils.isEmpty(decoded)) {
                            SecureUtils.initPassportPlugin();
                            MrnUtils.logPassportEvent("DefaultEncryption.AESEncryption.decode", "can not decode user", "");
                            decoded = null;
                        }
                    }
                } else {
                    SecureUtils.initPassportPlugin();
                    decoded = value;
                }
            }
        }

        // Any failed or empty decoding returns the input with its prefix still on, so a non-empty
        // input never yields null.
        if (TextUtils.isEmpty(decoded)) {
            SecureUtils.initPassportPlugin();
            return value;
        }

        return decoded;
    }

    /**
     * True when value starts with either prefix; null or empty gives false.
     */
    public final boolean isEncrypted(@Nullable String value) {
        boolean encrypted;
        if (!aesChecker.isAesEncodePrefixed(value) && !encodeStrChecker.isEncodeStrPrefixed(value)) {
            encrypted = false;
        } else {
            encrypted = true;
        }

        return encrypted;
    }

    public static final class AesEncodeChecker {

        /**
         * Null or empty gives false, so callers need no null check.
         */
        public final boolean isAesEncodePrefixed(@Nullable String value) {
            boolean prefixed;
            if (TextUtils.isEmpty(value)) {
                prefixed = false;
            } else if (value.startsWith("aesEncode")) {
                prefixed = true;
            } else {
                prefixed = false;
            }

            return prefixed;
        }
    }

    public static final class EncodeStrChecker {

        public final boolean isEncodeStrPrefixed(@Nullable String value) {
            boolean prefixed;
            if (TextUtils.isEmpty(value)) {
                prefixed = false;
            } else if (value.startsWith("encodeStr")) {
                prefixed = true;
            } else {
                prefixed = false;
            }

            return prefixed;
        }
    }


}
