/*
 * Monitor service that supplies the union ID from NVLinker to the base class, passing context, app
 * key and host name through unchanged.
 */
package com.dianping.nvlbservice;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitorService;

import dianping.com.nvlinker.NVLinker;

public final class UnionIdMonitor extends BaseMonitorService {
    @Override
    public final String getUnionid() {
        return NVLinker.getUnionID();
    }

    public UnionIdMonitor(Context context, int appKey, String hostName) {
        super(context, appKey, hostName);
    }
}
