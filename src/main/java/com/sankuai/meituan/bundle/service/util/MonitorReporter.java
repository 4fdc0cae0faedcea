/*
 * Exposes a monitoring base class as a process-wide singleton that reports events keyed by a code
 * string. init must run before the first getInstance call, because the holder builds the instance
 * from appContext and reportRate when it is first loaded. An earlier call would pass a null
 * context and 0. init does its work once; later calls return at once. getUnionid supplies the
 * device UUID for the stored application context.
 */
package com.sankuai.meituan.bundle.service.util;

import android.content.Context;

import com.meituan.uuid.GetUUID;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MonitorReporter extends com.dianping.monitor.impl.a_2 {

    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static Context appContext;
    public static int reportRate;

    public static MonitorReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static synchronized void init(Context context) {
        if (initialized.getAndSet(true)) {
            return;
        }
        appContext = context.getApplicationContext();
        reportRate = 10;
    }

    /**
     * Same as reportEvent with lastType and value both 0.
     */
    public final void reportCode(int type, String code) {
        reportEvent(type, 0, 0, code);
    }

    public final void reportEvent(int mainType, int lastType, int value, String code) {
        pv4(0L, code, 0, 8, mainType, 0, lastType, value, "", "");
    }

    public static final class InstanceHolder {
        public static final MonitorReporter INSTANCE = new MonitorReporter(appContext, reportRate);
    }

    @Override
    public final String getUnionid() {
        return GetUUID.getInstance().getUUID(appContext);
    }

    public MonitorReporter(Context context, int number) {
        super(context, number);
    }
}
