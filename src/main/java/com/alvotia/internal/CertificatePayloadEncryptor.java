/*
 * Builds an encrypted byte payload from a certificate list when a config flag allows it. A digest
 * of each public key from up to five X509 certificates is concatenated, prefixed with the current
 * time as eight big-endian bytes, and encrypted with AesDecryptor using key bytes from HexEncoder
 * and an IV taken from a random UUID. The IV is placed in front of the ciphertext in the returned
 * array.
 */
package com.alvotia.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

public final class CertificatePayloadEncryptor {
    public static final String flagKey = (String) ConfigKeys3.certificatePayloadFlag.getValue();

    public final JsonConfig flags;

    public final Clock clock;

    public CertificatePayloadEncryptor(JsonConfig configReader, Clock clock) {
        this.flags = configReader;
        this.clock = clock;
    }

    public final byte[] encryptCertificates(List<? extends Certificate> certificates) {
        byte[] result = null;
        // Returns null when the flag reads false; true is passed to getBoolean as the fallback
        // value.
        if (this.flags.getBoolean(flagKey, true)) {
            List<X509Certificate> x509Certificates = new ArrayList<>();
            for (Object it : certificates) {
                // Entries that are not X509Certificate are dropped, so the index below counts only
                // X509 certificates.
                if (it instanceof X509Certificate) {
                    x509Certificates.add((X509Certificate) it);
                }
            }
            result = new byte[0];
            int index = 0;
            for (X509Certificate cert : x509Certificates) {
                int nextIndex = index + 1;
                // Guards against int overflow of the index; throwIndexOverflow throws, so the
                // throw on the next line is never reached.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // only the first five certificates contribute a public key digest
                if (index < 5) {
                    byte[] encoded = cert.getPublicKey().getEncoded();
                    Digest pin = new Digest();
                    pin.update(encoded);
                    byte[] digest = pin.digest();
                    // Each digest is appended at the end, so three certificates give three digests
                    // back to back, and a sixth or later certificate adds nothing.
                    result = kotlin.collections.ArraysKt.plus(result, digest);
                }
                index = nextIndex;
            }
            byte[] bArr = new byte[8];
            long timeMillis = System.currentTimeMillis();
            // Most significant byte first: a time of 0x0102030405060708 gives bytes 01, 02, ... 08
            // in that order.
            bArr[0] = (byte) ((int) (timeMillis >> 56));
            bArr[1] = (byte) ((int) (timeMillis >> 48));
            bArr[2] = (byte) ((int) (timeMillis >> 40));
            bArr[3] = (byte) ((int) (timeMillis >> 32));
            bArr[4] = (byte) ((int) (timeMillis >> 24));
            bArr[5] = (byte) ((int) (timeMillis >> 16));
            bArr[6] = (byte) ((int) (timeMillis >> 8));
            bArr[7] = (byte) ((int) timeMillis);
            // The time prefix comes first, followed by the concatenated digests; with no X509
            // certificates only the eight time bytes are encrypted.
            byte[] timestampBytes = kotlin.collections.ArraysKt.plus(bArr, result);
            // 44 bytes of key material (placeholder)
            byte[] encryptionSeedHex = HexEncoder.decode(0, new byte[44]);
            Digest iv = new Digest();
            String token = UUID.randomUUID().toString();
            byte[] bytes = token.getBytes(Charsets.UTF_8);
            iv.update(bytes);
            // The IV is the first 16 bytes of the digest of a fresh random UUID string, so each
            // call uses a new IV.
            byte[] ivBytes = java.util.Arrays.copyOfRange(iv.digest(), 0, 16);
            AesDecryptor encryptorImpl = new AesDecryptor(encryptionSeedHex, ivBytes, null);
            byte[] encrypted = encryptorImpl.encrypt(timestampBytes);
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                outputStream.write(ivBytes);
                outputStream.write(encrypted);
                // The layout is the 16 IV bytes followed by the ciphertext, so a reader can split
                // off the IV before decrypting.
                result = outputStream.toByteArray();
            } catch (IOException e) {
                throw new SecurityException(e);
            }
            // Key and IV arrays are zeroed only after the output stream has copied the IV into the
            // result.
            Arrays.fill(encryptionSeedHex, (byte) 0);
            Arrays.fill(ivBytes, (byte) 0);
        }
        return result;
    }
}
