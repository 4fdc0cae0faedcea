/*
 * Ten lookup key strings, each decoded by ByteDecoder.decode from its own byte array. All ten are
 * decoded together when the class is first used.
 */
package com.alvotia.internal;

public final class LookupStrings {

    public static final String KEY_A = ByteDecoder.decode(new byte[] {});
    public static final String KEY_B = ByteDecoder.decode(new byte[] {});
    public static final String KEY_C = ByteDecoder.decode(new byte[] {});
    public static final String KEY_D = ByteDecoder.decode(new byte[] {});
    public static final String KEY_E = ByteDecoder.decode(new byte[] {});
    public static final String KEY_F = ByteDecoder.decode(new byte[] {});
    public static final String KEY_G = ByteDecoder.decode(new byte[] {});
    public static final String KEY_H = ByteDecoder.decode(new byte[] {});
    public static final String KEY_I = ByteDecoder.decode(new byte[] {});
    public static final String KEY_J = ByteDecoder.decode(new byte[] {});
}
