/*
 * Obtains a master key once per helper and serves it from memory afterwards, with subclasses
 * supplying the three hooks for caching, loading and generating. getMasterKey is synchronized, so
 * concurrent callers wait and see one result. It checks the subclass cache first, then opens the
 * Android keystore. If the fixed alias is present it tries loading twice, and only if both
 * attempts fail does it generate a new key. concat is the helper that prepends an IV to
 * ciphertext.
 */
package com.meituan.passport.oversea.encrypt;

import android.content.Context;

import androidx.annotation.Nullable;

import com.meituan.android.mrn.util.MrnUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * 加密辅助类基类, 支持密钥缓存
 *
 */
public abstract class AbstractMasterKeyHelper<K> {

    public AbstractMasterKeyHelper(@Nullable Context appContext) {
        if (appContext != null) {
            appContext = appContext.getApplicationContext();
        }
    }

    /**
     * 从 KeyStore 中加载密钥
     *
     * @param keyStore {@link KeyStore}
     * @param triggerApiMonitor 加载失败时是否上报监控
     *
     * @return {@link K}
     */

    public abstract Object loadKeyFromStore(KeyStore keyStore, boolean triggerApiMonitor);

    /**
     * 获取缓存密钥, 不存在返回null
     *
     * @return {@link K}
     */

    public abstract K getCachedKey();

    /**
     * 生成密钥
     *
     * @return {@link K}
     */

    public abstract Object generateKey();

    /**
     * 获取密钥, 线程阻塞
     *
     * @return {@link K}
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public final synchronized K getMasterKey() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        // When the subclass keeps the loaded or generated key in memory, every call after the
        // first returns here without touching the keystore.
        K cachedKey = getCachedKey();
        if (cachedKey != null) {
            return cachedKey;
        }

        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // keyStore 无法使用的情况
        if (keyStore == null) {
            // One retry after a 20 ms pause; a second null keystore makes the method return null.
            MrnUtils.logPassportEvent("AbstarctEncryptHelper.doGetMasterKey", "Keystore is temporarily unavailable.", null);
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
            }
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            if (keyStore == null) {
                return null;
            }
        }
        // The Android keystore needs load(null), with no stream or password, before its entries
        // can be queried.
        keyStore.load(null);

        // This alias is the same string AesKeyStoreHelper generates its key under, so a key
        // created earlier is found here.
        boolean containsAlias = keyStore.containsAlias("passport.master.key.alias");
        MrnUtils.logPassportEvent("AbstarctEncryptHelper.doGetMasterKey", "containsAlias:", String.valueOf(containsAlias));

        if (containsAlias) {
            // The first attempt does not report to the monitor; only the second, made after
            // reloading the keystore, passes true so that a failure is reported.
            Object key = loadKeyFromStore(keyStore, false);
            if (key != null) {
                MrnUtils.logPassportEvent("AbstarctEncryptHelper.doGetMasterKey", "get cache master key done", "");
                return (K) key;
            }

             keyStore.load(null);
             key = loadKeyFromStore(keyStore, true);

            if (key != null) {
                MrnUtils.logPassportEvent("AbstarctEncryptHelper.doGetMasterKey", "get cache master key done again!!!", "");
                return (K) key;
            }
            MrnUtils.logPassportEvent("AbstarctEncryptHelper.doGetMasterKey", "get cache master key again failed", "");
        }

        MrnUtils.logPassportEvent("AbstarctEncryptHelper.doGetMasterKey", "try generateKey", "");
        // Reached when the alias is absent or both loads return null; a null from the subclass's
        // generateKey becomes the method's result.
        K masterKey = (K) generateKey();
        MrnUtils.logPassportEvent("AbstarctEncryptHelper.doGetMasterKey", "generateKey done", "");

        return masterKey;
    }

    /**
     * Returns ivX followed by encryptedValue in one new array, for example 12 and 20 bytes give
     * 32. An empty ivX returns encryptedValue itself, and a null or empty encryptedValue returns
     * ivX itself.
     */
    public static byte[] concat(byte[] ivX, byte[] encryptedValue) {
        if (ivX.length == 0) {
            return encryptedValue;
        }
        if (encryptedValue == null || encryptedValue.length == 0) {
            return ivX;
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(ivX.length + encryptedValue.length);
        byteBuffer.put(ivX);
        byteBuffer.put(encryptedValue);
        return byteBuffer.array();
    }
}
