package com.meituan.msi.init;

import android.content.Context;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.log.MsiLog;
import com.sankuai.meituan.serviceloader.ServiceLoader;

/**
 * MSI's start: the host hands it the application context and its app info (init); on MSI's first
 * use the modules the ServiceLoader lists as MsiModuleInit are started once (initModules).
 */
public final class MsiInit {
    private static volatile boolean modulesStarted;

    private MsiInit() {
    }

    /** What the host tells MSI about the app: its channel, app id and name, device and user. */
    public abstract static class AppInfo {
        public abstract String getChannel();

        public abstract String getAppId();

        public abstract String getUUID();

        public abstract String getAppName();

        public abstract String getUserId();
    }

    public static void init(Context context, AppInfo appInfo) {
        MsiEnvironment.context = context.getApplicationContext();
        MsiEnvironment.appInfo = appInfo;
    }

    /**
     * Starts the listed modules once. A context MSI has not been given yet is the one it starts
     * them with; a module that throws is logged and the others still start.
     */
    public static synchronized void initModules(Context context) {
        if (modulesStarted || context == null) {
            return;
        }
        modulesStarted = true;
        if (MsiEnvironment.context == null) {
            MsiEnvironment.context = context.getApplicationContext();
        }
        for (MsiModuleInit module : ServiceLoader.loadAll(MsiModuleInit.class, null)) {
            try {
                module.init(MsiEnvironment.context);
            } catch (Throwable e) {
                MsiLog.error("msi module init failed: " + module.getClass().getName() + " " + e);
            }
        }
    }
}
