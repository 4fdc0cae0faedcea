package com.alvotia.internal;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class HexCodec {
    public static final byte[] hexToBytes(String value) {
        if (!(value.length() % 2 == 0)) {
            throw new IllegalStateException("Must have an even length");
        }

        // Two-character chunks, each parsed as one hex byte
        java.util.List<String> items = StringsKt.chunked(value, 2);
        ArrayList out = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));

        for (String s : items) {
            CharsKt.checkRadix(16);
            out.add(Byte.valueOf((byte) Integer.parseInt(s, 16)));
        }

        return CollectionsKt.toByteArray(out);
    }
}
