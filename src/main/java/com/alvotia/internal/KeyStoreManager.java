/*
 * Wraps an Android keystore whose type name comes from ConfigKeys3. It offers an alias lookup and
 * generation of two key types: an AES encrypt/decrypt key, or a 256-bit EC signing key bound to an
 * attestation challenge. Both generators create the key inside the provider under the given alias.
 * Each is gated on a DeviceInfo3.isSdkInRange check against API level N.
 */
package com.alvotia.internal;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.ECGenParameterSpec;

import javax.crypto.KeyGenerator;

import kotlin.text.Charsets;

public final class KeyStoreManager {

    public final KeyStore keyStore;

    public static final String keyStoreProvider = (String) ConfigKeys3.keyStoreType.getValue();

    public KeyStoreManager() {
        KeyStore tempKeyStore = null;
        try {
            // Any failure to get or load the keystore is swallowed and leaves keyStore null, so
            // containsAlias then returns false instead of throwing.
            tempKeyStore = KeyStore.getInstance(keyStoreProvider);
            // An Android keystore must be loaded before it can be queried. It takes no stream or
            // password, hence null.
            tempKeyStore.load(null);
        } catch (Exception ignore) {
        }
        keyStore = tempKeyStore;
    }

    /**
     * Returns false both when the alias is absent and when the keystore is missing or the lookup
     * throws, so callers cannot tell these cases apart.
     */
    public final boolean containsAlias(String keyAlias) {
        try {
            if (keyStore != null) {
                return keyStore.containsAlias(keyAlias);
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * Returns true only after a key was generated. False means the SDK check failed or some step
     * threw. With authenticationRequired true, the key also requires user authentication and is
     * invalidated when new biometrics are enrolled.
     */
    public static boolean generateAesKey(String alias, boolean authenticationRequired) {
        try {
            if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.N, 0, 2)) {
                // The key is limited to CBC with PKCS7 padding. A cipher using it must be
                // initialised with the same mode and padding, or initialisation fails.
                KeyGenParameterSpec keyParamSpec = new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setUserAuthenticationRequired(authenticationRequired)
                        .setInvalidatedByBiometricEnrollment(authenticationRequired)
                        .build();

                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                        keyStoreProvider);
                keyGenerator.init(keyParamSpec);
                keyGenerator.generateKey();
                return true;
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * Unlike generateAesKey, errors propagate to the caller. When the SDK check fails, the method
     * returns silently without creating a key.
     */
    public static void generateEcKey(String keyAlias, String attestationChallenge)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.N, 0, 2)) {
            // The curve name is read from ConfigKeys3, and the challenge is encoded as UTF-8 into
            // the key's attestation. A null challenge throws NullPointerException at getBytes.
            KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(keyAlias,
                    KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec((String) ConfigKeys3.ecCurveName.getValue()))
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setKeySize(256)
                    .setAttestationChallenge(attestationChallenge.getBytes(Charsets.UTF_8))
                    .build();

            KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_EC, keyStoreProvider
            );
            kpGenerator.initialize(keySpec);
            kpGenerator.generateKeyPair();
        }
    }
}
