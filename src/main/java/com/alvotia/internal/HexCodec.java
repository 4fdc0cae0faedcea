package com.alvotia.internal;

import java.util.ArrayList;

import kotlin.collections.m;
import kotlin.collections.CollectionsKt;
import kotlin.text.a_2;

public final class HexCodec {
    public static final byte[] hexToBytes(String value) {
        if (!(value.length() % 2 == 0)) {
            throw new IllegalStateException("Must have an even length");
        }

        // Two-character chunks, each parsed as one hex byte
        ArrayList<String> items = kotlin.text.u.p(value);
        ArrayList out = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));

        for (String s : items) {
            a_2.a(16);
            out.add(Byte.valueOf((byte) Integer.parseInt(s, 16)));
        }

        return m.P(out);
    }
}
