/*
 * Callbacks for connection progress and helmet data. Both info callbacks are marked Nullable, so
 * implementations must handle null payloads.
 */
package com.meituan.banma.smarthelmet;

import androidx.annotation.Nullable;

import com.meituan.banma.bleparser.PacketPayload;

/**
 * @ClassName IHelmetListener
 */
public interface IHelmetListener {

    void onConnectStart();

    void helmetOfflineInfo(@Nullable PacketPayload.HelmetOfflineInfo info);

    void connectCallback(int type);

    void helmetInfo(@Nullable PacketPayload.HelmetInfo info);
}
