/*
 * Splits a byte buffer into int words; callers must supply at least 64 bytes and 16 words.
 */
package com.alvotia.internal;

public final class ByteArrayToIntArray {
    // Packs 64 bytes into 16 big-endian 32-bit words.
    public static final void convert(byte[] bytes, int[] words) {
        int remaining = 16;
        int outIndex = 0;
        int offset = 0;
        while (true) {
            int next = remaining - 1;
            if (remaining <= 0) {
                return;
            }
            // Only the first byte skips masking because its sign bits shift out; example: bytes
            // 0x01,0x02,0x03,0x04 give 0x01020304.
            words[outIndex] = (bytes[offset] << 24) | ((bytes[offset + 1] & 255) << 16) | ((bytes[offset + 2] & 255) << 8) | (bytes[offset + 3] & 255);
            offset += 4;
            outIndex++;
            remaining = next;
        }
    }
}
