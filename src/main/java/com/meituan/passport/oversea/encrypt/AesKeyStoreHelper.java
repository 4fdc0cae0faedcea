/*
 * Holds an AES-128 key in the Android keystore and encrypts or decrypts byte arrays with it in GCM
 * mode. One instance per process comes from getInstance. getMasterKey from the base class calls
 * this class's hooks, which load the key under a fixed alias or create one, and either way
 * remember it in masterKey. encrypt writes a random 12-byte IV followed by ciphertext and tag.
 * decrypt reads the same layout back, retrying once on a keystore ProviderException. Failures are
 * logged and reported to the passport_decode monitor, and the caller gets null instead of an
 * exception.
 */
package com.meituan.passport.oversea.encrypt;

import com.meituan.passport.oversea.monitor.MonitorFactory;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.oversea.monitor.module.AesDecodeMonitor;

import java.security.Key;
import java.security.KeyStore;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class AesKeyStoreHelper extends AbstractMasterKeyHelper {
    private static final int KEY_LENGTH = 128;
    /**
     * GCM tag length in bits; doFinal appends the 16-byte tag, so ciphertext is 16 bytes longer
     * than the plaintext.
     */
    private static final int AUTHENTICATION_TAG_SIZE = 128;
    /**
     * Number of leading bytes in each stored value that hold the GCM IV; encrypt writes them and
     * decrypt reads them.
     */
    private static final int AAD_LENGTH = 12;

    private static final String MASTER_KEY_ALIAS = "passport.master.key.alias";

    @Nullable
    public static volatile AesKeyStoreHelper instance;

    /**
     * 获取 AesKeyStoreHelper 实例对象
     *
     * @param appContext {@link Context}
     */
    @NonNull
    public static AesKeyStoreHelper getInstance(@Nullable Context appContext) {
        // Double-checked creation with a volatile field and a class lock yields one instance; the
        // context passed on later calls is ignored.
        if (instance == null) {
            synchronized (AesKeyStoreHelper.class) {
                if (instance == null) {
                    instance = new AesKeyStoreHelper(appContext);
                }
            }
        }

        return instance;
    }

    /**
     * Set by loadKeyFromStore and generateKey and returned by getCachedKey, which is how
     * getMasterKey skips the keystore once a key exists.
     */
    @Nullable
    public SecretKey masterKey;

    @Override
    public final Object loadKeyFromStore(KeyStore keyStore, boolean clientException) {
        Key key = null;
        try {
            key = keyStore.getKey(MASTER_KEY_ALIAS, null);
        } catch (Throwable e) {
            String stackTrace = Arrays.toString(e.getStackTrace());
            MrnUtils.logPassportEvent("AES.getKey", "e = " + e.getMessage(), stackTrace);
            String cause = "";
            if (e.getCause() != null) {
                cause = e.getCause().getMessage();
                MrnUtils.logPassportEvent("AES.getKey", "e.getCause = " + cause, "");
            }
            if (clientException) {
                AesDecodeMonitor aesDecodeMonitor = (AesDecodeMonitor) MonitorFactory.getInstance().createModule("passport_decode");
                aesDecodeMonitor.reportAesKeyFail(stackTrace, cause);
            }
        }
        if (key instanceof SecretKey) {
            masterKey = (SecretKey) key;
            return masterKey;
        }
        return null;
    }

    @Override
    public final Object getCachedKey() {
        return masterKey;
    }

    public AesKeyStoreHelper(Context appContext) {
        super(appContext);
    }

    /**
     * Creates the key inside the Android keystore under the shared alias, for both encryption and
     * decryption, with GCM and no padding. Randomized encryption is turned off because encrypt
     * supplies its own IV, which the keystore otherwise refuses. Requires API 23; any failure is
     * logged and returns null.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public final Object generateKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(
                    MASTER_KEY_ALIAS,
                    KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT
            )
                    .setKeySize(KEY_LENGTH)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(false)
                    .build();

            keyGenerator.init(keyGenParameterSpec);
            SecretKey secretKey = keyGenerator.generateKey();
            masterKey = secretKey;
            return secretKey;
        } catch (Throwable e) {
            MrnUtils.logPassportEvent("AES.generateKey", "e = ", e.getMessage());
            return null;
        }

    }

    // 使用 128 位密钥 + GCM 算法解密, 前 12 字节为 ivX
    public static byte[] decrypt(byte[] encryptedValue, @Nullable SecretKey masterKey) {
        // A 40-byte input is split into a 12-byte IV and 28 bytes for doFinal, which checks the
        // 16-byte tag and returns 12 bytes of plaintext.
        if (encryptedValue == null || masterKey == null) {
            return null;
        }

        try {
            // 使用AES/GCM/NoPadding算法，条件要和 AES加密一致
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 初始化 ivX
            cipher.init(Cipher.DECRYPT_MODE, masterKey, new GCMParameterSpec(AUTHENTICATION_TAG_SIZE, encryptedValue, 0, AAD_LENGTH));
            // 解密
            return cipher.doFinal(encryptedValue, AAD_LENGTH, encryptedValue.length - AAD_LENGTH);
        } catch (ProviderException providerError) {
            // keystore 异常
            MrnUtils.logPassportEvent("AES.doDecrypt", "providerError = " + providerError.getMessage(), Arrays.toString(providerError.getStackTrace()));
            // A keystore ProviderException gets one retry with a fresh Cipher after 20 ms. A
            // failed retry is logged with the tag retry, any other throwable with the tag other,
            // and both paths return null.
            if (providerError.getCause() != null) {
                MrnUtils.logPassportEvent("AES.doDecrypt", "providerError.getCause = " + providerError.getCause().getMessage(), "");
            }

            // 重试
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
            }

            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, masterKey, new GCMParameterSpec(AUTHENTICATION_TAG_SIZE, encryptedValue, 0, AAD_LENGTH));

                MrnUtils.logPassportEvent("AES.doDecrypt again", "success", "");
                return cipher.doFinal(encryptedValue, AAD_LENGTH, encryptedValue.length - AAD_LENGTH);

            } catch (Throwable e) {
                String tag = "retry";
                logDecryptError(tag, e);
            }

        } catch (Throwable e) {
            String tag = "other";
            logDecryptError(tag, e);
        }
        return null;
    }

    /**
     * Logs the message, stack trace and cause, then always reports a user-level failure with the
     * tag, unlike loadKeyFromStore, which reports only on request.
     */
    public static void logDecryptError(String tag, Throwable e) {
        String stackTrace = Arrays.toString(e.getStackTrace());
        MrnUtils.logPassportEvent("AES.doDecrypt", tag + ",error = " + e.getMessage(), stackTrace);

        String cause = "";
        if (e.getCause() != null) {
            cause = e.getCause().getMessage();
            MrnUtils.logPassportEvent("AES.doDecrypt", tag + ",error.getCause = " + cause, "");
        }
        AesDecodeMonitor aesDecodeMonitor = (AesDecodeMonitor) MonitorFactory.getInstance().createModule("passport_decode");
        aesDecodeMonitor.reportAesUserFail(stackTrace, cause, tag);
    }



    public static byte[] encrypt(byte[] plainValue, @Nullable SecretKey masterKey) {
        if (plainValue == null || masterKey == null) {
            return null;
        }
        // 使用 128 位密钥 + GCM 算法加密
        byte[] ivX = new byte[AAD_LENGTH]; // 初始化 ivX
        // A new random IV on each call makes equal plaintexts encrypt differently; decrypt expects
        // it as the first 12 bytes.
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(ivX);
        try {
            // 使用AES/GCM/NoPadding算法
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 初始化 ivX
            cipher.init(Cipher.ENCRYPT_MODE, masterKey, new GCMParameterSpec(AUTHENTICATION_TAG_SIZE, ivX));
            // 加密
            byte[] encryptedValue = cipher.doFinal(plainValue);
            // The output is 12 + plaintext length + 16 bytes, so a 5-byte value gives 33.
            return concat(ivX, encryptedValue);// ivX 和 encryptedValue 拼接
        } catch (Throwable e) {
            MrnUtils.logPassportEvent("AES.doEncrypt", "e = ", e.getMessage());
        }
        return null;
    }
}
