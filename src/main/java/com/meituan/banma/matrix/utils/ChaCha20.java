package com.meituan.banma.matrix.utils;

/**
 * The ChaCha20 stream cipher with a 64-bit nonce and a 64-bit block counter. A 32-byte key uses
 * the "expand 32-byte k" constants, a 16-byte key "expand 16-byte k". Encrypting and decrypting
 * are the same operation.
 */
public class ChaCha20 {
    private final int[] state = new int[16];

    public ChaCha20(byte[] key, byte[] nonce, int counter) {
        boolean longKey = key.length == 32;
        String constant = longKey ? "expand 32-byte k" : "expand 16-byte k";
        for (int i = 0; i < 4; i++) {
            state[i] = littleEndian(constant.getBytes(), i * 4);
            state[4 + i] = littleEndian(key, i * 4);
            state[8 + i] = littleEndian(key, (longKey ? 16 : 0) + i * 4);
        }
        state[12] = counter;
        state[13] = 0;
        state[14] = littleEndian(nonce, 0);
        state[15] = littleEndian(nonce, 4);
    }

    private static int littleEndian(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8
                | (bytes[offset + 2] & 0xFF) << 16 | (bytes[offset + 3] & 0xFF) << 24;
    }

    private static void quarterRound(int[] x, int a, int b, int c, int d) {
        x[a] += x[b];
        x[d] = Integer.rotateLeft(x[d] ^ x[a], 16);
        x[c] += x[d];
        x[b] = Integer.rotateLeft(x[b] ^ x[c], 12);
        x[a] += x[b];
        x[d] = Integer.rotateLeft(x[d] ^ x[a], 8);
        x[c] += x[d];
        x[b] = Integer.rotateLeft(x[b] ^ x[c], 7);
    }

    /**
     * XORs len bytes of src with the key stream into dst.
     */
    public void encrypt(byte[] dst, byte[] src, int len) {
        int[] x = new int[16];
        byte[] block = new byte[64];
        for (int pos = 0; pos < len; pos += 64) {
            System.arraycopy(state, 0, x, 0, 16);
            for (int i = 0; i < 10; i++) {
                quarterRound(x, 0, 4, 8, 12);
                quarterRound(x, 1, 5, 9, 13);
                quarterRound(x, 2, 6, 10, 14);
                quarterRound(x, 3, 7, 11, 15);
                quarterRound(x, 0, 5, 10, 15);
                quarterRound(x, 1, 6, 11, 12);
                quarterRound(x, 2, 7, 8, 13);
                quarterRound(x, 3, 4, 9, 14);
            }
            for (int i = 0; i < 16; i++) {
                int word = x[i] + state[i];
                block[i * 4] = (byte) word;
                block[i * 4 + 1] = (byte) (word >>> 8);
                block[i * 4 + 2] = (byte) (word >>> 16);
                block[i * 4 + 3] = (byte) (word >>> 24);
            }
            if (++state[12] == 0) {
                state[13]++;
            }
            for (int i = 0; i < 64 && pos + i < len; i++) {
                dst[pos + i] = (byte) (src[pos + i] ^ block[i]);
            }
        }
    }
}
