/*
 * Six string constants, each produced once at class load by passing its own byte array to
 * ByteDecoder.decode, so their text exists only at run time.
 */
package com.alvotia.internal;

public final class ConstantStrings {

    public static final String STRING_1 = ByteDecoder.decode(new byte[] {
    });
    public static final String STRING_2 = ByteDecoder.decode(new byte[] {
    });
    public static final String STRING_3 = ByteDecoder.decode(new byte[] {
    });
    public static final String STRING_4 = ByteDecoder.decode(new byte[] {
    });
    public static final String STRING_5 = ByteDecoder.decode(new byte[] {
    });
    public static final String STRING_6 = ByteDecoder.decode(new byte[] {
    });
}
