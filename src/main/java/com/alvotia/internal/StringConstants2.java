package com.alvotia.internal;

public final class StringConstants2 {
    public static final String firstValue = ByteDecoder.decode(new byte[]{});
    public static final String secondValue = ByteDecoder.decode(new byte[]{});
    public static final String thirdValue = ByteDecoder.decode(new byte[]{});
}
