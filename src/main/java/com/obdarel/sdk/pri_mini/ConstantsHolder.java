package com.obdarel.sdk.pri_mini;

/**
 * 通用常量类
 */
public final class ConstantsHolder {
    public static final int FLAG;
    static {
        FLAG = 0;
        // Reading StringUtils2.FLAG forces that class to initialise before this block goes on.
        int flag = StringUtils2.FLAG;
        // hex string to bytes; the result is not kept
        byte[] bytes = new byte[3];
        for (int i = 0; i < 3; i++) {
            bytes[i] = Integer.valueOf("414553".substring(2 * i, 2 * i + 2), 0x10).byteValue();
        }
        new String(bytes);
    }
}
