package com.meituan.banma.bluetooth.core.response;

import java.util.UUID;

/**
 * Answer of a notify or indicate request (0 when enabled), then each value the characteristic sends.
 */
public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
