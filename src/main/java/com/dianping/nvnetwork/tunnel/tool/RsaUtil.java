/*
 * Creates 1024-bit RSA key pairs as encoded byte arrays, and decrypts data with a private key
 * supplied in that same encoded form. The pair comes back with the private key first and the
 * public key second. The private half, in the PKCS#8 form that getEncoded produces, is what
 * decryptWithPrivateKey expects back.
 */
package com.dianping.nvnetwork.tunnel.tool;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtil
{
    // Returns { encoded private key, encoded public key }.
    public static Object[] generateRsaKeyPair()
        throws NoSuchAlgorithmException
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // The key size is fixed at 1024 bits, and a fresh SecureRandom seeds each pair.
        generator.initialize(1024, new SecureRandom());
        KeyPair keyPair = generator.generateKeyPair();
        RSAPrivateKey privateKey = (RSAPrivateKey)keyPair.getPrivate();
        RSAPublicKey publicKey = (RSAPublicKey)keyPair.getPublic();
        Object[] keys = new Object[2];
        keys[0] = privateKey.getEncoded();
        keys[1] = publicKey.getEncoded();
        return keys;
    }

    public static byte[] decryptWithPrivateKey(byte[] data, byte[] encodedPrivateKey)
        throws Exception
    {
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(encodedPrivateKey);
        PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Mode 2 is Cipher.DECRYPT_MODE. With PKCS1 padding, doFinal throws unless data is exactly
        // one ciphertext block made for this key.
        cipher.init(2, privateKey);
        return cipher.doFinal(data);
    }
}
