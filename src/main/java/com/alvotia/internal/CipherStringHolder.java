package com.alvotia.internal;

import kotlin.text.b;

public final class CipherStringHolder {
    public static final String constant;

    static {
        byte[] encoded = {};
        SecretBytes masterKey = CipherKeyProvider.getKey();
        byte[] encryptedNameAndBody = kotlin.collections.g.i(0, 16, encoded);
        byte[] iv = kotlin.collections.g.i(16, 32, encoded);
        byte[] decrypted = new AesDecryptor(masterKey.bytes, encryptedNameAndBody, null).decrypt(iv);
        masterKey.wipe();
        constant = kotlin.text.u.N(new String(decrypted, b.a)).toString();
    }
}
