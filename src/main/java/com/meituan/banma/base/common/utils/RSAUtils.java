/*
 * Encrypts and decrypts UTF-8 text with a fixed embedded RSA public key in PKCS#1-padded ECB mode.
 * The data is split into blocks because one RSA operation accepts only a limited input.
 * encryptByPublic chunks the plain bytes, joins the cipher blocks and returns Base64 without line
 * breaks; decryptByPublic Base64-decodes its input and chunks the cipher bytes. Both rebuild the
 * key from its X.509 encoding on every call and return null on any exception.
 */
package com.meituan.banma.base.common.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    private static final String ALGORITHM = "RSA";
    /**
     * Ciphertext is read in slices of this many bytes, so it has to equal the key's modulus length
     * in bytes.
     */
    private static final int MAX_DECRYPT_BLOCK = 128;
    /**
     * Largest plain input per block with PKCS#1 v1.5 padding, which takes 11 bytes: 128 - 11 =
     * 117.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    private static final String RSA_PUBLICE = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrMEUyoDVSIsKq+p6n/Hiq1/4ncbSRUnrHHUdIgtlZldvD/WHfgLLiNP6+iFA23PcysPqkqk06pYSQQQ3IDfByBmbZsWJoW0A15G0V4UT9SIYEypLTMpWIZGGaVgcdH7xIXQyYM3n1zisleGmQ3xhz+UEKFePYTzd6QSnLrQ7X+wIDAQAB";

    public static String encryptByPublic(String data) {
        try {
            PublicKey publicKey = getPublicKeyFromX509(ALGORITHM, RSA_PUBLICE);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] source = data.getBytes("UTF-8");
            int len = source.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int i = 0;
            int offSet = 0;
            // Example: 250 UTF-8 bytes form blocks of 117, 117 and 16 bytes at offsets 0, 117 and
            // 234, giving three cipher blocks joined in order.
            while (len - offSet > 0) {
                byte[] block;
                if (len - offSet > 117) {
                    block = cipher.doFinal(source, offSet, 117);
                } else {
                    block = cipher.doFinal(source, offSet, len - offSet);
                }
                out.write(block, 0, block.length);
                i++;
                offSet = i * 117;
            }
            byte[] encryptData = out.toByteArray();
            out.close();
            return new String(Base64.encode(encryptData, Base64.NO_WRAP));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each 128-byte slice of the decoded input is decrypted on its own. The plain parts are joined
     * before being decoded as UTF-8, so a character split across blocks is rebuilt correctly.
     */
    public static String decryptByPublic(String data) {
        try {
            PublicKey publicKey = getPublicKeyFromX509(ALGORITHM, RSA_PUBLICE);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] encryptedData = Base64.decode(data, Base64.NO_WRAP);
            int inputLen = encryptedData.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int i = 0;
            int offSet = 0;
            while (inputLen - offSet > 0) {
                byte[] cache;
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            byte[] decryptedData = out.toByteArray();
            out.close();
            return new String(decryptedData, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decodes the Base64 key text into an X.509 SubjectPublicKeyInfo spec and builds the key with
     * the KeyFactory for the named algorithm.
     */
    private static PublicKey getPublicKeyFromX509(String algorithm, String bysKey) throws Exception {
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64.decode(bysKey, Base64.NO_WRAP));
        return KeyFactory.getInstance(algorithm).generatePublic(x509EncodedKeySpec);
    }
}
