/*
 * Computes an HMAC over a Digest whose output doFinal treats as 32 bytes. The constructor starts
 * the inner hash with the normalized key XORed against a 64-byte pad of 0x36, and update feeds
 * message bytes into that hash. doFinal then hashes the key XORed with a 0x5c pad, followed by the
 * inner result. normalizeKey brings any key to 64 bytes, hashing longer keys first and padding
 * shorter ones with zeros.
 */
package com.alvotia.internal;

public final class Hmac {
    public static final byte[] INNER_PAD;
    public static final byte[] OUTER_PAD;
    public final byte[] key;
    /**
     * Inner hash state, seeded by the constructor and extended by each update call. doFinal reads
     * it but does not replace it.
     */
    public final Digest innerDigest;

    static {
        INNER_PAD = new byte[64];
        OUTER_PAD = new byte[64];
        for (int i = 0; i < 64; ++i) {
            Hmac.INNER_PAD[i] = 54;
            Hmac.OUTER_PAD[i] = 92;
        }
    }

    public Hmac(final byte[] keyBytes) {
        this.key = keyBytes;
        this.innerDigest = new Digest();
        this.innerDigest.update(ByteUtils2.xor(Hmac.INNER_PAD, normalizeKey(this.key)));
    }

    public final void update(final byte[] input) {
        this.innerDigest.update(input);
    }

    public final byte[] doFinal() {
        final Digest digest = new Digest();
        final byte[] xor = ByteUtils2.xor(Hmac.OUTER_PAD, normalizeKey(this.key));
        final byte[] xor2 = this.innerDigest.digest();
        // Only the first 32 bytes of the inner digest are copied. A digest shorter than 32 bytes
        // would make arraycopy throw.
        final byte[] array = new byte[xor.length + 32];
        System.arraycopy(xor, 0, array, 0, xor.length);
        System.arraycopy(xor2, 0, array, xor.length, 32);
        digest.update(array);
        return digest.digest();
    }

    public static byte[] normalizeKey(final byte[] buffer) {
        byte[] copy = new byte[64];
        byte[] trimmed =
                buffer;
        // A key longer than 64 bytes is replaced by its digest, which the next step then pads if
        // it is shorter than 64 bytes.
        if (trimmed.length > 64) {
            Digest digest = new Digest();
            digest.update(trimmed);
            trimmed = digest.digest();
        }
        // For example, a 20-byte key becomes those 20 bytes followed by 44 zero bytes.
        if (trimmed.length < 64) {
            byte[] pad = new byte[64 - trimmed.length];
            for (int i = 0; i < pad.length; ++i) {
                pad[i] = 0;
            }
            copy = new byte[trimmed.length + pad.length];
            System.arraycopy(trimmed, 0, copy, 0, trimmed.length);
            System.arraycopy(pad, 0, copy, trimmed.length, pad.length);
        }
        // A key of exactly 64 bytes comes back as the same array, not a copy, so changing the
        // result changes the caller's key.
        return trimmed.length != 64 ? copy : buffer;
    }
}
