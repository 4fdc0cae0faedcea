package com.alvotia.internal;

import android.database.Cursor;

import kotlin.text.Charsets;

public final class CursorDecryptor {

    // Column layout: 16-byte IV followed by the cipher text.
    public static final String column(Cursor cursor, int cursorIndex) {
        byte[] allData = HexEncoder.decode(3, cursor.getString(cursorIndex).getBytes());
        SecretBytes key = CipherKeyProvider.getKey();
        byte[] iv = java.util.Arrays.copyOfRange(allData, 0, 16);
        byte[] cipherText = java.util.Arrays.copyOfRange(allData, 16, allData.length);
        byte[] secretBytes = new AesDecryptor(key.bytes, iv, null).decrypt(cipherText);
        key.wipe();
        return kotlin.text.StringsKt.trim((CharSequence) new String(secretBytes, Charsets.UTF_8)).toString();
    }
}
