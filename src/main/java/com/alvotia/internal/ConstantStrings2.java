package com.alvotia.internal;

public final class ConstantStrings2 {

    public static final String FIRST = ByteDecoder.decode(new byte[]{});

    public static final String SECOND = ByteDecoder.decode(new byte[]{});

    public static final String THIRD = ByteDecoder.decode(new byte[]{});

    public static final String FOURTH = ByteDecoder.decode(new byte[]{});

    public static final String FIFTH = ByteDecoder.decode(new byte[]{});

}
