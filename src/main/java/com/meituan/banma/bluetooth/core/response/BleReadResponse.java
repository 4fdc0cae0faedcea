package com.meituan.banma.bluetooth.core.response;

/**
 * Answer of a read: 0 and the value read, or a negative code.
 */
public interface BleReadResponse {
    void onResponse(int code, byte[] data);
}
