/*
 * Compresses, encrypts and authenticates payloads and strings, and reverses some of these steps.
 * deflateAndEncode and deflateAndEncrypt share one path: raw deflate at level 5, AES through
 * AesDecryptor with a fresh random 16-byte IV and 32-byte content key, an HMAC over the IV and
 * then the ciphertext cut to aes.macLength, and the content key wrapped by a key from
 * DependencyRegistry's container. decryptAndInflate reads an IV | ciphertext | MAC frame, checks
 * the MAC before decrypting and a 256-byte signature before inflating. encrypt, encryptString and
 * decryptToString use a simpler IV | ciphertext form under the storage key, with no MAC.
 */
package com.alvotia.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import kotlin.io.CloseableKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ByteDecoder {

    /**
     * Length of every IV here, and also the prefix length that decodeAndDecrypt compares and
     * decryptToString splits off.
     */
    private static final int IV_SIZE = 16;

    /**
     * The decoder of the SDK's hidden strings (their bytes are not in this build). It is not
     * rebuilt: like AesDecryptor it refuses, so a hidden string fails when it is read.
     */
    public static String decode(byte[] data) {
        throw new IllegalStateException("Hidden strings are not decoded");
    }

    /**
     * Produces text rather than bytes: the frame starts with one header byte of value 1, the
     * content key is wrapped by secondaryKey, and ByteUtils2.encodeToString with mode 11 encodes
     * the result.
     */
    public static String deflateAndEncode(String value) throws IOException {
        byte[] secret = value.getBytes(Charsets.UTF_8);
        byte[] header = new byte[1];
        header[0] = (byte) 1;

        byte[] iv = new byte[IV_SIZE];
        byte[] keyMaterial = new byte[32];
        SecureRandom random = new SecureRandom();
        random.nextBytes(iv);
        random.nextBytes(keyMaterial);
        // One derived value serves as both the third AesDecryptor argument and the HMAC key, so
        // the reader needs this same value to check the MAC.
        byte[] proposedKey = ByteUtils2.decode(
                0,
                new byte[] {/* placeholder key */});
        AesDecryptor aes = new AesDecryptor(keyMaterial, iv, proposedKey);
        // nowrap=true writes raw deflate with no zlib header or checksum, so the inflating side
        // must expect raw deflate.
        Deflater deflater = new Deflater(5, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(baos, deflater);

        try {
            Throwable cause = null;
            try {
                dos.write(secret);
                dos.flush();
            } catch (Throwable th) {
                cause = th;
                throw th;
            } finally {
                // Closing the stream finishes the deflate output, so baos is complete only after
                // this; passing cause adds a close failure as suppressed instead of hiding the
                // first error.
                CloseableKt.closeFinally(dos, cause);
            }
        } finally {
            // A Deflater handed to DeflaterOutputStream is not ended by close, so this releases
            // its native memory.
            deflater.end();
        }

        byte[] enc = aes.encrypt(baos.toByteArray());
        Hmac hmac = new Hmac(proposedKey);
        hmac.update(iv);
        hmac.update(enc);
        // The MAC covers the IV and then the ciphertext, in the same order that decryptAndInflate
        // feeds them.
        byte[] macBuf = hmac.doFinal();
        int macLen = aes.macLength;
        // Keeps only the first macLength bytes; for example a 32-byte digest with macLength 16
        // keeps bytes 0 to 15.
        byte[] mac = kotlin.collections.ArraysKt.sliceArray(macBuf, RangesKt.until(0, macLen));
        byte[] eBuff = kotlin.collections.ArraysKt.plus(enc, mac);
        byte[] publicKeyBytes =
                DependencyRegistry.requireContainer().secondaryKey().encryptBlock(keyMaterial);

        // Layout: header | wrapped key | iv | ciphertext + mac
        int total = header.length + iv.length + eBuff.length + publicKeyBytes.length;
        // Example: header 1 + wrapped key 256 + IV 16 + 48 ciphertext and 16 MAC bytes gives 337
        // bytes.
        byte[] finalp = new byte[total];

        System.arraycopy(header, 0, finalp, 0, header.length);
        System.arraycopy(publicKeyBytes, 0, finalp, header.length, publicKeyBytes.length);
        // The offsets follow the layout comment: the wrapped key starts at 1 and the IV at 1 plus
        // the wrapped-key length.
        System.arraycopy(iv, 0, finalp, header.length + publicKeyBytes.length, iv.length);
        System.arraycopy(
                eBuff,
                0,
                finalp,
                header.length + publicKeyBytes.length + iv.length,
                eBuff.length);

        return ByteUtils2.encodeToString(11, finalp);
    }

    /**
     * Uses the same pipeline as deflateAndEncode on raw bytes, but with no header byte, primaryKey
     * wrapping the content key, the key from CipherKeyProvider.getMacKey, and plain bytes
     * returned.
     */
    public static byte[] deflateAndEncrypt(byte[] src) throws IOException {
        byte[] iv = new byte[IV_SIZE];
        byte[] secret = new byte[32];
        SecureRandom random = new SecureRandom();
        random.nextBytes(iv);
        random.nextBytes(secret);
        byte[] data =
                ByteUtils2.decode(0, CipherKeyProvider.getMacKey().encoded);

        // AES + HMAC
        AesDecryptor aes = new AesDecryptor(secret, iv, data);
        Deflater deflater = new Deflater(5, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(baos, deflater);

        try {
            Throwable cause = null;
            try {
                dos.write(src);
                dos.flush();
            } catch (Throwable th) {
                cause = th;
                throw th;
            } finally {
                CloseableKt.closeFinally(dos, cause);
            }
        } finally {
            deflater.end();
        }

        byte[] encrypted = aes.encrypt(baos.toByteArray());
        Hmac hmac = new Hmac(data);
        hmac.update(iv);
        hmac.update(encrypted);
        byte[] macCandidate = kotlin.collections.ArraysKt.sliceArray(
                hmac.doFinal(), RangesKt.until(0, aes.macLength));
        byte[] ciphertextWithMac =
                kotlin.collections.ArraysKt.plus(encrypted, macCandidate);
        byte[] wrappedKey =
                DependencyRegistry.requireContainer().primaryKey().encryptBlock(secret);

        // Layout: wrapped key | iv | ciphertext + mac
        byte[] result = new byte[wrappedKey.length + IV_SIZE + ciphertextWithMac.length];
        // The wrapped key comes first at offset 0, so its length sets where the IV and then the
        // ciphertext begin.
        System.arraycopy(wrappedKey, 0, result, 0, wrappedKey.length);
        System.arraycopy(iv, 0, result, wrappedKey.length, IV_SIZE);
        System.arraycopy(
                ciphertextWithMac, 0, result, wrappedKey.length + IV_SIZE, ciphertextWithMac.length);

        return result;
    }

    /**
     * Decodes the text with ByteUtils2 mode 2 and picks one of two decryption paths by comparing
     * its first 16 bytes with a fixed table; both paths trim whitespace from the UTF-8 result.
     */
    public static String decodeAndDecrypt(String value) {
        // getBytes() without an argument uses the platform default charset.
        byte[] data = value.getBytes();
        byte[] decoded =
                ByteUtils2.decode(
                        2,
                        data);
        byte[] head =
                new byte[] {/* placeholder key */};

        // Empty decoded input fails before any key is used.
        if (decoded.length == 0) {
            throw new SecurityException();
        }

        byte[] first = new byte[] {(byte) 50974785, (byte) 374, (byte) 42049389, (byte) 878945, (byte) 880, (byte) 561780, (byte) 38725, (byte) 13898, (byte) 2636390, (byte) 260200, (byte) 57035824, (byte) 6947426, (byte) 375, (byte) 2394, (byte) 48, (byte) 14090544};

        boolean startsWithExpected = false;
        // Input shorter than 16 bytes cannot match, so it takes the first branch, and the table is
        // then left unzeroed.
        if (decoded.length >= IV_SIZE) {
            byte[] beginning = java.util.Arrays.copyOfRange(decoded, 0, IV_SIZE);
            startsWithExpected = Arrays.equals(beginning, first);
            Arrays.fill(beginning, (byte) 0);
            Arrays.fill(first, (byte) 0);
        }

        byte[] result;
        if (!startsWithExpected) {
            byte[] fallbackKey = {(byte) 50974785, (byte) 321, (byte) 42049345, (byte) 878913, (byte) 833, (byte) 561729, (byte) 38721, (byte) 13889, (byte) 2636353, (byte) 260161, (byte) 57035841, (byte) 6947393, (byte) 321, (byte) 2369, (byte) 65, (byte) 14090561};

            // head goes in the first argument and fallbackKey in the second, the slot where other
            // call sites pass the IV; null passes no MAC key.
            AesDecryptor aes = new AesDecryptor(head, fallbackKey, null);
            // Decrypts all of decoded, with its first 16 bytes included.
            result = aes.decrypt(decoded);
            Arrays.fill(fallbackKey, (byte) 0);
            Arrays.fill(head, (byte) 0);
        } else {
            // A random IV is used, so the first decrypted block is discarded.
            Digest digest = new Digest();
            // The second argument comes from a hash of a random UUID, so it differs on every call.
            digest.update(UUID.randomUUID().toString().getBytes(Charsets.UTF_8));
            byte[] digestBytes = digest.digest();
            byte[] keyBytes = java.util.Arrays.copyOfRange(digestBytes, 0, IV_SIZE);
            AesDecryptor aes = new AesDecryptor(head, keyBytes, null);
            // Skips the 16 prefix bytes that matched the table and decrypts only the rest.
            byte[] inflated = aes.decrypt(java.util.Arrays.copyOfRange(decoded, IV_SIZE, decoded.length));
            byte[] trimmedResult =
                    java.util.Arrays.copyOfRange(inflated, IV_SIZE, inflated.length);
            Arrays.fill(head, (byte) 0);
            return StringsKt.trim(new String(trimmedResult, Charsets.UTF_8)).toString();
        }

        return StringsKt.trim(new String(result, Charsets.UTF_8)).toString();
    }

    /**
     * Expects src laid out as IV (16) | ciphertext | MAC (aes.macLength), and the plaintext as a
     * 256-byte signature followed by data.
     */
    public static byte[] decryptAndInflate(byte[] src) throws IOException {
        byte[] iv = new byte[IV_SIZE];
        // A src shorter than 16 bytes throws IndexOutOfBoundsException here.
        System.arraycopy(src, 0, iv, 0, IV_SIZE);
        byte[] remaining = new byte[src.length - IV_SIZE];
        System.arraycopy(src, IV_SIZE, remaining, 0, src.length - IV_SIZE);
        byte[] secretKey =
                ByteUtils2.decode(
                        0,
                        new byte[] {/* placeholder key */});
        byte[] macKey = ByteUtils2.decode(0, CipherKeyProvider.getMacKey().encoded);
        AesDecryptor aes = new AesDecryptor(secretKey, iv, macKey);
        // Example: 80 remaining bytes with macLength 16 split into ciphertext 0 to 63 and MAC 64
        // to 79.
        byte[] encrypted =
                kotlin.collections.ArraysKt.sliceArray(remaining, RangesKt.until(0, remaining.length - aes.macLength));
        byte[] mac =
                kotlin.collections.ArraysKt.sliceArray(
                        remaining, RangesKt.until(remaining.length - aes.macLength, remaining.length));

        Hmac hmac = new Hmac(macKey);
        hmac.update(iv);
        hmac.update(encrypted);

        byte[] computed = hmac.doFinal();
        byte[] expected = kotlin.collections.ArraysKt.sliceArray(computed, RangesKt.until(0, aes.macLength));
        // A mismatch throws before any decryption takes place.
        if (!Arrays.equals(expected, mac)) {
            throw new SecurityException();
        }

        byte[] decrypted = aes.decrypt(encrypted);
        byte[] sig = new byte[256];
        // Plaintext shorter than 256 bytes throws here, because the signature must fill the first
        // 256 bytes.
        System.arraycopy(decrypted, 0, sig, 0, 256);
        byte[] data = new byte[decrypted.length - 256];
        System.arraycopy(decrypted, 256, data, 0, decrypted.length - 256);
        // Only data that primaryKey verifies is inflated; otherwise SecurityException.
        if (!DependencyRegistry.requireContainer().primaryKey().verifySignature(data, sig)) {
            throw new SecurityException();
        }
        return InflateUtil.inflate(data);
    }

    /**
     * encrypt wipes the storage key, and the IV | ciphertext bytes are encoded with ByteUtils2
     * mode 2 and trimmed.
     */
    public static String encryptString(String plaintext) {
        SecretBytes key = CipherKeyProvider.getStorageKey();
        byte[] combined = encrypt(plaintext.getBytes(Charsets.UTF_8), key);
        byte[] encoded = ByteUtils2.encode(2, combined);
        return StringsKt.trim(new String(encoded, Charsets.UTF_8)).toString();
    }

    /**
     * Reverses encrypt: the first 16 bytes are the IV and the rest is ciphertext, with no MAC
     * check; the key is wiped after decryption.
     */
    public static String decryptToString(byte[] src) {
        SecretBytes secretBytes = CipherKeyProvider.getStorageKey();
        byte[] iv = java.util.Arrays.copyOfRange(src, 0, IV_SIZE);
        byte[] cipher = java.util.Arrays.copyOfRange(src, IV_SIZE, src.length);
        AesDecryptor aes = new AesDecryptor(secretBytes.bytes, iv, null);
        byte[] decrypted = aes.decrypt(cipher);
        secretBytes.wipe();
        return StringsKt.trim(new String(decrypted, Charsets.UTF_8)).toString();
    }

    public static byte[] encrypt(byte[] src, SecretBytes secret) {
        Digest digest = new Digest();
        digest.update(UUID.randomUUID().toString().getBytes(Charsets.UTF_8));
        byte[] nonce = digest.digest();
        // The IV is the first 16 bytes of a digest of a random UUID string.
        byte[] iv = java.util.Arrays.copyOfRange(nonce, 0, IV_SIZE);
        AesDecryptor aes = new AesDecryptor(secret.bytes, iv, null);
        byte[] encrypted = aes.encrypt(src);

        byte[] ivAndEncrypted;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(iv);
            baos.write(encrypted);
            ivAndEncrypted = baos.toByteArray();
        } catch (IOException e) {
            // ByteArrayOutputStream writes do not fail in practice; the checked exception is
            // rethrown as SecurityException.
            throw new SecurityException(e);
        }

        // Wipes the caller's SecretBytes, so the same instance cannot be reused for a second call.
        secret.wipe();
        // Safe to zero now, because baos.write copied the IV into the output.
        Arrays.fill(iv, (byte) 0);
        return ivAndEncrypted;
    }
}
