package com.meituan.android.mrn.monitor;

import android.content.Context;

import com.dianping.monitor.impl.a_2;

public final class UnionidMonitor extends a_2 {

    public final String unionid;

    /**
     * unionid is kept as passed, null included, and returned by getUnionid.
     */
    public UnionidMonitor(Context context, int id, String unionid) {
        super(context, id);
        this.unionid = unionid;
    }

    @Override
    public final String getUnionid() {
        return unionid;
    }
}
