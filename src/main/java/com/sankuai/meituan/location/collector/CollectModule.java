/*
 * Adapter that exposes the collector's static entry points through ICollectModule. These cover
 * starting and stopping reporting, forwarding location updates to the registered collector
 * locator, reading the collect version, and applying config updates given as JSON. It also derives
 * a directory name from the current process name.
 */
package com.sankuai.meituan.location.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;

import com.dianping.dataservice.mapi.utils.MapiUtils;
import com.sankuai.meituan.location.collector.config.ConfigCenter;
import com.sankuai.meituan.location.collector.provider.CollectorDataBuilder;
import com.sankuai.meituan.location.core.collect.ICollectModule;

import java.util.List;

/**
 * 采集模块
 */
public class CollectModule implements ICollectModule {

    @Override
    public void startReportNew(Context context) {
        LocationCollector.startReportNew(context);
    }

    @Override
    public void onLocationChanged(Location location) {
        CollectorLocatorManager.getInstance().onLocationChanged(location);
    }

    @Override
    public void stopCollector() {
        LocationCollector.stopCollector();

    }

    @Override
    public String getCurrentCollectVersion() {
        return CollectorDataBuilder.collectver;
    }

    @Override
    public void updateHornConfig(String json) {
        ConfigCenter.updateHornConfig(json);
    }

    /**
     * Finds this process's name by matching its pid in the running-process list. It returns
     * "unknown" when there is no app context, no list, no match, or when any Throwable is raised.
     */
    private static String getProcessName() {
        Context ctx = MapiUtils.getAppContext();
        if (ctx == null) {
            return "unknown";
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) ctx.getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
            if (procList != null) {
                for (ActivityManager.RunningAppProcessInfo proc : procList) {
                    if (proc.pid == pid) {
                        return proc.processName;
                    }
                }
            }
        } catch (Throwable t) {
            t.getLocalizedMessage();
        }
        return "unknown";
    }

    public static String getProcessDirName() {
        // Colons are dropped, so a process named app:remote gives appremote.
        return getProcessName().replace(":", "");
    }
}
