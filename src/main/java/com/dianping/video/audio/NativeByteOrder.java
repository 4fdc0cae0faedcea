/*
 * Caches at class load whether the platform's native byte order is big-endian.
 */
package com.dianping.video.audio;

import java.nio.ByteOrder;

public final class NativeByteOrder {
    public static boolean bigEndian;

    static {
        bigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }
}
