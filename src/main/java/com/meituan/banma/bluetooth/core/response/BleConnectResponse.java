package com.meituan.banma.bluetooth.core.response;

import com.meituan.banma.bluetooth.gattmodel.BleGattProfile;

/**
 * Answer of a connect request: 0 and the services found, or a negative code and null.
 */
public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}
