/*
 * Holds three strings that ByteDecoder decodes once, when the class is first loaded.
 */
package com.alvotia.internal;

public final class StringTable {

    public static final String first = ByteDecoder.decode(new byte[]{});
    public static final String second = ByteDecoder.decode(new byte[]{});
    public static final String third = ByteDecoder.decode(new byte[]{});
}
