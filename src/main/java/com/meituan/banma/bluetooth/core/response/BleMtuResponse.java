package com.meituan.banma.bluetooth.core.response;

/**
 * Answer of an MTU request: 0 and the MTU agreed, or a negative code.
 */
public interface BleMtuResponse {
    void onResponse(int code, Integer mtu);
}
