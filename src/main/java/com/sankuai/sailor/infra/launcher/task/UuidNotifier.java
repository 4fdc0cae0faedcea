/*
 * Receives the UUID requested by RaptorTask, logs it and stores it as the monitor union id.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.content.Context;

import com.meituan.uuid.UUIDListener;

public final class UuidNotifier implements UUIDListener {

    @Override
    public final void notify(Context context, String uuid) {
        com.dianping.codelog.Utils.SLLogger.warn("RaptorTask", "notify uuid:" + uuid);
        com.dianping.monitor.impl.FileUtils2.setUnionId(uuid);
    }
}
