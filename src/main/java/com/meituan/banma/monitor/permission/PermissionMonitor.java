/*
 * Reports permission events as tagged records sent through ReportService.report2DaBai, using one
 * shared instance. Each method returns early unless monitoring is open and its feature flag is
 * set. It then builds a BaseServiceStatus with the current time in seconds, an event key and tags,
 * adds the common tags, and sends the record with the application context. reportHasPermission and
 * reportPermissionDenied are gated on flag 16, while reportPermissionCheckStart and
 * reportPermissionGranted are gated on flag 2097152.
 */
package com.meituan.banma.monitor.permission;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.banma.monitor.BanmaMonitorCallbackManager;
import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.Monitor;
import com.meituan.banma.monitor.bean.BaseServiceStatus;
import com.meituan.banma.monitor.bean.DaBaiBean;
import com.meituan.banma.monitor.report.ReportService;

public class PermissionMonitor extends Monitor {

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static PermissionMonitor instance = new PermissionMonitor();

    public static PermissionMonitor getInstance() {
        return instance;
    }

    public void reportHasPermission(String permissionName, boolean hasPermission) {
        if (!BanmaMonitorSP.isOpenMonitor() || !BanmaMonitorSP.isFlagEnabled(16)) {
            return;
        }

        DaBaiBean data = new BaseServiceStatus();
        data.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
        data.key = "hasPermission";
        data.tags.put("permissionName", permissionName);
        // Stored as 1 or 0 rather than as a boolean.
        data.tags.put("hasPermission", hasPermission ? 1 : 0);
        data.addCommonTags();

        ReportService.report2DaBai(BaseMonitorManager.getApplication(), data);
    }

    public void reportPermissionCheckStart(Activity activity, String permissionListStr, String scene) {
        if (!BanmaMonitorSP.isOpenMonitor() || !BanmaMonitorSP.isFlagEnabled(2097152)) {
            return;
        }

        DaBaiBean data = new BaseServiceStatus();
        data.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
        data.key = "permissionCheckStart";
        // Only the activity's class name is sent; a null activity, or a null or empty list or
        // scene, just leaves that tag out.
        if (activity != null) {
            data.tags.put("activityName", activity.getClass().getName());
        }
        if (!TextUtils.isEmpty(permissionListStr)) {
            data.tags.put("permissionListStr", permissionListStr);
        }
        if (!TextUtils.isEmpty(scene)) {
            data.tags.put("scene", scene);
        }
        data.addCommonTags();

        ReportService.report2DaBai(BaseMonitorManager.getApplication(), data);
    }

    /**
     * Same tags as reportPermissionCheckStart, but it shares flag 16 with reportHasPermission, so
     * the two pairs of events can be switched on independently.
     */
    public void reportPermissionDenied(Activity activity, String permissionListStr, String scene) {
        if (!BanmaMonitorSP.isOpenMonitor() || !BanmaMonitorSP.isFlagEnabled(16)) {
            return;
        }

        DaBaiBean data = new BaseServiceStatus();
        data.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
        data.key = "permissionDenied";
        if (activity != null) {
            data.tags.put("activityName", activity.getClass().getName());
        }
        if (!TextUtils.isEmpty(permissionListStr)) {
            data.tags.put("permissionListStr", permissionListStr);
        }
        if (!TextUtils.isEmpty(scene)) {
            data.tags.put("scene", scene);
        }

        data.addCommonTags();

        ReportService.report2DaBai(BaseMonitorManager.getApplication(), data);
    }

    /**
     * Mirrors reportPermissionDenied with the key permissionGranted and flag 2097152.
     */
    public void reportPermissionGranted(Activity activity, String permissionListStr, String scene) {
        if (!BanmaMonitorSP.isOpenMonitor() || !BanmaMonitorSP.isFlagEnabled(2097152)) {
            return;
        }

        DaBaiBean data = new BaseServiceStatus();
        data.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
        data.key = "permissionGranted";
        if (activity != null) {
            data.tags.put("activityName", activity.getClass().getName());
        }
        if (!TextUtils.isEmpty(permissionListStr)) {
            data.tags.put("permissionListStr", permissionListStr);
        }
        if (!TextUtils.isEmpty(scene)) {
            data.tags.put("scene", scene);
        }
        data.addCommonTags();

        ReportService.report2DaBai(BaseMonitorManager.getApplication(), data);
    }
}
