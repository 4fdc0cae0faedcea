package com.alvotia.internal;

public final class StringKeys2 {

    public static final String sdkKey = ByteDecoder.decode(new byte[]{});

    public static final String hostKey = ByteDecoder.decode(new byte[]{});

    public static final String pathKey = ByteDecoder.decode(new byte[]{});
}
