/*
 * Monitor service that reports the union id given at construction, and passes a fixed version
 * string to the base constructor.
 */
package com.sankuai.meituan.mapfoundation.starship.interceptor;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitorService;

public final class UnionIdMonitor extends BaseMonitorService {
    public final String unionId;

    public UnionIdMonitor(Context context, int i, String str) {
        super(context, i, "4.1218.4.18-X");
        this.unionId = str;
    }

    @Override
    public final String getUnionid() {
        return this.unionId;
    }
}
