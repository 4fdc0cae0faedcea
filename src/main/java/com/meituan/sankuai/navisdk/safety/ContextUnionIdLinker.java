/*
 * Supplies a navigation linker whose union ID is the device UUID, looked up through the monitoring
 * library from the application context, and which reports no city ID.
 */
package com.meituan.sankuai.navisdk.safety;

import android.content.Context;

import com.dianping.monitor.impl.MonitorUtils;
import com.meituan.sankuai.navisdk.shadow.proxy.NVLinkerProxy;

public final class ContextUnionIdLinker implements NVLinkerProxy.ILinker {
    public final Context context;

    public ContextUnionIdLinker(Context context) {
        this.context = context;
    }

    @Override
    public String getUnionID() {
        return MonitorUtils.getDeviceUuid(context.getApplicationContext());
    }

    @Override
    public String getCityID() {
        return null;
    }
}
