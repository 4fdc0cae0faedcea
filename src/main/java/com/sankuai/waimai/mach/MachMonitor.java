/*
 * Monitoring service singleton built on BaseMonitorService. The application context comes from
 * PushLogger when MachMonitor is initialised. The nested Holder builds the single instance on the
 * first getInstance call, using that context and the flavor from AppFlavor. reportValue sends one
 * value with a code and a tag, stamped with server time.
 */
package com.sankuai.waimai.mach;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.monitor.impl.BaseMonitorService;
import com.meituan.android.time.ServerClock;
import com.meituan.uuid.GetUUID;

public final class MachMonitor extends BaseMonitorService {
    public static final class Holder {
        @SuppressLint({"StaticFieldLeak"})
        public static final MachMonitor instance;

        static {
            instance = new MachMonitor(MachMonitor.appContext, AppFlavor.resolveFlavor(MachMonitor.appContext));
        }
    }

    public static final Context appContext;

    static {
        appContext = PushLogger.getContext();
    }

    public static MachMonitor getInstance() {
        return Holder.instance;
    }

    @Override  // com.dianping.monitor.impl.BaseMonitorService
    public final String getUnionid() {
        // Identifies the device by a UUID fetched synchronously.
        return GetUUID.getInstance().getSyncUUID(MachMonitor.appContext, null);
    }

    public final void reportValue(int code, int value, @NonNull String s) {
        this.pv3(ServerClock.currentTimeMillis(), s, 0, 0, code, 0, 0, value, null);
    }

    public MachMonitor(Context context, int flavor) {
        super(context, flavor);
    }
}
