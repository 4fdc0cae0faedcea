/*
 * Obtains key attestation data by creating a throwaway key under a random alias and a random
 * challenge, reading its certificate chain, and deleting the key again. getCertificateChainAsync
 * hex-encodes the whole chain and passes it to a result callback, boxing any failure.
 * getAttestationToken hex-encodes one extension value from the certificate returned by m.z and
 * keeps it in a TimedCacheEntry whose lifetime comes from configuration. Both rely on
 * retryableHttpClient, which returns null when the SDK check fails.
 */
package com.alvotia.internal;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.cert.X509Extension;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.collections.m;
import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;

public final class KeyAttestationProvider {
    public final KeyStoreManager keyStoreHelper;
    public final TimedCacheEntry<String> cache;
    public static final String aliasPrefix = (String) ConfigKeys3.aliasPrefixKey.getValue();
    public static final String cacheTtlKey = (String) ConfigKeys3.cacheTtlKeyName.getValue();
    /**
     * This is the default cache lifetime, 60000 ms, used when the configuration lacks the key.
     */
    public static final long cacheTimeoutMillis = TimeUnit.MINUTES.toMillis(1L);

    public KeyAttestationProvider(final KeyStoreManager keyStoreHelper, final JsonConfig configReader, final TimeProvider timeProvider) {
        this.keyStoreHelper = keyStoreHelper;
        final long cacheTtl = configReader.getLong(cacheTtlKey, cacheTimeoutMillis);
        cache = new TimedCacheEntry<>(timeProvider, cacheTtl);
    }

    public final void getCertificateChainAsync(final ResultCallback5 resultCallback5) {
        // Each call generates a new random alias, so keys from separate calls get distinct names.
        final String keyAlias = aliasPrefix + UUID.randomUUID();
        final String challenge = UUID.randomUUID().toString();
        try {
            final ArrayList<X509Certificate> certificates = retryableHttpClient(keyAlias, challenge);
            final ArrayList encodedCertificates;
            if (certificates != null) {
                encodedCertificates = new ArrayList(CollectionsKt.collectionSizeOrDefault(certificates, 10));
                for (X509Certificate certificate : certificates) {
                    encodedCertificates.add(HexEncoder.encode(0, certificate.getEncoded()));
                }
            } else {
                encodedCertificates = null;
            }
            // When the SDK check fails, the list is null and is delivered as a successful null
            // value, not as a failure.
            resultCallback5.invoke(ResultBoxing.box(encodedCertificates));
        }
        catch (final Throwable t) {
            // Any exception, including those from key generation, is wrapped with createFailure so
            // the callback receives a failed result instead of a throw.
            resultCallback5.invoke(ResultBoxing.box(ResultKt.createFailure(t)));
        }
    }

    public final String getAttestationToken() {
        // A new token is produced only after expiry; otherwise the cached value is returned as is.
        if (cache.isExpired()) {
            final String string = aliasPrefix + UUID.randomUUID();
            final String string2 = UUID.randomUUID().toString();
            try {
                final ArrayList<X509Certificate> certificates = retryableHttpClient(string, string2);
                if (certificates != null) {
                    final X509Extension extension = (X509Certificate) m.z(certificates);
                    if (extension != null) {
                        final byte[] extensionValue = extension.getExtensionValue(ConfigKeys3.getExtensionOid());
                        // If the chain or the selected certificate is null, the cache is left
                        // unchanged.
                        cache.setValue(HexEncoder.encode(0, extensionValue));
                    }
                }
            }
            catch (final Throwable t) {
                // Any failure stores null as the value.
                cache.setValue(null);
            }
        }
        return cache.getValue();
    }

    /**
     * Creates a temporary key for the challenge, reads its X.509 certificate chain and deletes the key again.
     */
    public final ArrayList<X509Certificate> retryableHttpClient(final String keyAlias, final String challenge) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        // When this check fails, the method returns null without touching the key store.
        final boolean supported = DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 24, 0, 2);
        ArrayList<X509Certificate> list = null;
        if (supported) {
            final KeyStoreManager keyStoreHelper = this.keyStoreHelper;
            keyStoreHelper.getClass();
            try {
                final KeyStore keyStore = keyStoreHelper.keyStore;
                if (keyStore != null) {
                    // A Java KeyStore must be loaded before its entries can be queried; load
                    // errors are ignored, and the following calls then run against whatever state
                    // results.
                    keyStore.load(null);
                }
            }
            catch (final Throwable ignored) {
            }
            // Any entry already present under this alias is removed first, so generation starts
            // from an empty slot.
            if (this.keyStoreHelper.containsAlias(keyAlias)) {
                final KeyStoreManager keyStoreHelper2 = this.keyStoreHelper;
                keyStoreHelper2.getClass();
                try {
                    final KeyStore keyStore2 = keyStoreHelper2.keyStore;
                    if (keyStore2 != null) {
                        keyStore2.deleteEntry(keyAlias);
                    }
                }
                catch (final Throwable ignored) {
                }
            }
            this.keyStoreHelper.getClass();
            // This call is not wrapped in a try, so its declared exceptions propagate to both
            // public callers, which catch them.
            KeyStoreManager.generateEcKey(keyAlias, challenge);
            final KeyStoreManager keyStoreHelper3 = this.keyStoreHelper;
            keyStoreHelper3.getClass();
            Iterable certificates;
            try {
                final KeyStore keyStore3 = keyStoreHelper3.keyStore;
                if (keyStore3 != null) {
                    final Certificate[] certificateChain = keyStore3.getCertificateChain(keyAlias);
                    if (certificateChain != null) {
                        // The array is turned into an Iterable through g.c; a null chain or a
                        // missing key store yields null.
                        certificates = kotlin.collections.g.c(certificateChain);
                    }
                    else {
                        certificates = null;
                    }
                }
                else {
                    certificates = null;
                }
            }
            catch (final Throwable t) {
                certificates = null;
            }
            final KeyStoreManager keyStoreHelper4 = this.keyStoreHelper;
            keyStoreHelper4.getClass();
            try {
                final KeyStore keyStore4 = keyStoreHelper4.keyStore;
                if (keyStore4 != null) {
                    // The key is deleted whether or not the chain could be read.
                    keyStore4.deleteEntry(keyAlias);
                }
            }
            catch (final Throwable ignored) {}
            if (certificates != null) {
                list = new ArrayList<>();
                for (final Object next : certificates) {
                    // Only X509Certificate entries are kept. A non-null chain with no such entries
                    // yields an empty list rather than null.
                    if (next instanceof X509Certificate) {
                        list.add((X509Certificate) next);
                    }
                }
            }
        }
        return list;
    }
}
