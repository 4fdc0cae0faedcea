/*
 * A UUID callback that logs the received uuid and writes it into the uuid field of the
 * PlatformInfo passed to the constructor.
 */
package com.sankuai.sailor.infra.base.config;

import android.content.Context;

import com.meituan.uuid.UUIDListener;

public final class SyncUuidListener implements UUIDListener {

    public final PlatformInfo manager;

    public SyncUuidListener(PlatformInfo listener) {
        this.manager = listener;
    }

    @Override
    public void notify(Context context, String uuid) {
        PlatformInfo.logWarning("getSyncUUID success, uuid: {0}", uuid);
        this.manager.uuid = uuid;
    }
}
