/*
 * Builds two string constants at class initialisation by decrypting two embedded 32-byte blocks
 * with AesDecryptor, each split into a 16-byte IV and 16 bytes of ciphertext. A fresh key is
 * fetched from CipherKeyProvider for each block. The first result is trimmed of surrounding
 * whitespace, and the second is produced by KeyAndTextSteps.textAfterWipe from the key and the
 * decrypted bytes. Any exception here makes class initialisation fail, so the first access to
 * either field then throws.
 */
package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/**
 * 加密存储的字符串常量，在类初始化时解密
 *
 * 每段数据前 16 字节为 IV，后 16 字节为密文，密钥由 CipherKeyProvider 提供。
 */
public final class ObfuscatedStrings {

    /**
     * 第一个字符串常量（去除首尾空白）
     */
    public static final String firstString;

    /**
     * 第二个字符串常量
     */
    public static final String secondString;

    static {
        // 第一个字符串的加密数据
        byte[] firstEncrypted = {
                (byte) 139, (byte) 14, (byte) 211, (byte) 184,
                (byte) 148, (byte) 71, (byte) 223, (byte) 214,
                (byte) 130, (byte) 219, (byte) 154, (byte) 96,
                (byte) 95, (byte) 161, (byte) 87, (byte) 119,
                (byte) 253, (byte) 48, (byte) 201, (byte) 150,
                (byte) 22, (byte) 17, (byte) 163, (byte) 47,
                (byte) 116, (byte) 38, (byte) 104, (byte) 108,
                (byte) 244, (byte) 28, (byte) 134, (byte) 240
        };

        // 获取密钥
        SecretBytes key = CipherKeyProvider.getKey();

        // 提取 IV（前16字节）和密文（后16字节）
        byte[] iv = java.util.Arrays.copyOfRange(firstEncrypted, 0, 16);
        byte[] ciphertext = java.util.Arrays.copyOfRange(firstEncrypted, 16, 32);

        // A new decryptor is built for each block because each block carries its own IV.
        AesDecryptor decryptor = new AesDecryptor(key.bytes, iv, null);

        byte[] decrypted = decryptor.decrypt(ciphertext);

        // 擦除密钥
        key.wipe();

        // 转换为字符串并去除首尾空白
        Charset utf8 = Charsets.UTF_8;
        String decryptedStr = new String(decrypted, utf8);
        // Only this first constant is trimmed.
        firstString = kotlin.text.StringsKt.trim((CharSequence) decryptedStr).toString();

        // 第二个字符串的加密数据
        byte[] secondEncrypted = {
                (byte) 12, (byte) 200, (byte) 218, (byte) 18,
                (byte) 111, (byte) 17, (byte) 0, (byte) 16,
                (byte) 15, (byte) 67, (byte) 224, (byte) 61,
                (byte) 113, (byte) 46, (byte) 67, (byte) 217,
                (byte) 14, (byte) 149, (byte) 66, (byte) 90,
                (byte) 215, (byte) 218, (byte) 54, (byte) 157,
                (byte) 24, (byte) 224, (byte) 227, (byte) 157,
                (byte) 161, (byte) 190, (byte) 160, (byte) 119
        };

        // 获取密钥
        key = CipherKeyProvider.getKey();

        // 提取 IV（前16字节）和密文（后16字节）
        iv = java.util.Arrays.copyOfRange(secondEncrypted, 0, 16);
        ciphertext = java.util.Arrays.copyOfRange(secondEncrypted, 16, 32);

        // The key fetched above for the second block goes both into this decryptor and into
        // textAfterWipe, so it must not be wiped before that call.
        decryptor = new AesDecryptor(key.bytes, iv, null);

        // 转换为字符串（不去除空白）
        secondString = KeyAndTextSteps.textAfterWipe(key, decryptor.decrypt(ciphertext), utf8);
    }

}
