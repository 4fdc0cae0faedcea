package com.alvotia.internal;

import android.database.Cursor;

import kotlin.text.b;

public final class CursorDecryptor {

    // Column layout: 16-byte IV followed by the cipher text.
    public static final String column(Cursor cursor, int cursorIndex) {
        byte[] allData = HexEncoder.decode(3, cursor.getString(cursorIndex).getBytes());
        SecretBytes key = CipherKeyProvider.getKey();
        byte[] iv = kotlin.collections.g.i(0, 16, allData);
        byte[] cipherText = kotlin.collections.g.i(16, allData.length, allData);
        byte[] secretBytes = new AesDecryptor(key.bytes, iv, null).decrypt(cipherText);
        key.wipe();
        return kotlin.text.u.N(new String(secretBytes, b.a)).toString();
    }
}
