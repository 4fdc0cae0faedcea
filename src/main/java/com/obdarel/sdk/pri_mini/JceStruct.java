package com.obdarel.sdk.pri_mini;

/**
 * A record written as tagged fields: each field goes out under its own tag number, so a reader
 * finds fields by tag and skips the ones it does not know.
 */
public abstract class JceStruct {
    public static final byte BYTE = 0;
    public static final byte SHORT = 1;
    public static final byte INT = 2;
    public static final byte LONG = 3;
    public static final byte STRING1 = 6;
    public static final byte STRING4 = 7;
    public static final byte MAP = 8;
    public static final byte LIST = 9;
    public static final byte STRUCT_BEGIN = 10;
    public static final byte STRUCT_END = 11;
    public static final byte ZERO = 12;
    public static final byte BYTES = 13;

    public abstract void readFrom(JceInputStream inputStream);

    public abstract void writeTo(JceOutputStream outputStream);
}
