/*
 * Monitor service that keeps the unionid given at construction and returns it from the getUnionid
 * override, so the base service can read it.
 */
package com.meituan.android.mrn.monitor;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitorService;

public final class UnionidMonitor extends BaseMonitorService {

    public final String unionid;

    public UnionidMonitor(Context context, int id, String unionid) {
        super(context, id);
        this.unionid = unionid;
    }

    @Override
    public final String getUnionid() {
        return unionid;
    }
}
