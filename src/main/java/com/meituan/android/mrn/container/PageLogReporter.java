/*
 * One class serves several callback and config roles, and each method casts the two Object fields
 * differently. As a logger it prefixes messages with the tag in brackets. As a config it supplies
 * app id, channel and extras from the Application context and the Mach settings. requestSign times
 * a signing request and reports the duration. onSuccess, on an instance made with the page-monitor
 * constructor, writes that page's params into the stored exit-report map. Calling a method whose
 * casts don't match the field types throws ClassCastException.
 */
package com.meituan.android.mrn.container;

import android.app.Application;

import androidx.camera.camera2.internal.StringBuildingSteps;

import com.dianping.codelog.LogConfig;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.mrn.utils.ResultCallback;
import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.MssConfig2;
import com.meituan.android.mss.monitor.MonitorHelper;
import com.meituan.android.mss.utils.LogUtils2;
import com.meituan.uuid.GetUUID;
import com.sankuai.waimai.mach.common.MachConfig;
import com.sankuai.waimai.mach.common.MachGlobal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PageLogReporter implements ResultCallback, LogConfig {

    /**
     * Holds a String log tag, a MachConfig or an MRNPageMonitor, depending on which methods the
     * instance is built for.
     */
    public final Object tag;
    /**
     * Cast to String, Application, MssConfig or HashMap by the method in use, so it must match
     * that method.
     */
    public final Object context;

    public PageLogReporter(Object context, Object tag) {
        this.context = context;
        this.tag = tag;
    }

    public void logInfo(String message) {
        com.facebook.react.views.image.d.logInfo((String) context, buildLogMessage(message));
    }

    @Override
    public JSONObject getExtras() {
        JSONObject extras = new JSONObject();
        try {
            MachGlobal mach = MachGlobal.getInstance();
            // Only appVersion is copied. A null config map or a missing key leaves the extras
            // empty, and a JSONException is swallowed, so an object is still returned.
            HashMap<String, Object> configs = mach.getConfigMap();
            if (configs != null && configs.get("appVersion") != null) {
                extras.put("appVersion", configs.get("appVersion"));
            }
        } catch (JSONException e) {
        }
        return extras;
    }

    public void logError(String message, Throwable throwable) {
        com.facebook.react.views.image.d.logError((String) context, buildLogMessage(message), throwable);
    }

    public String buildLogMessage(String message) {
        return StringBuildingSteps.appendThree(new StringBuilder("["), (String) tag, "]", message);
    }

    @Override
    public String getChannel() {
        return GetUUID.getInstance().getSyncUUID((Application) context, null);
    }

    public String requestSign(String s) {
        try {
            long startTime = System.currentTimeMillis();
            LogUtils2.logWarningInternal("SignUtils", "get sign auth start");
            String encryptString = ((MssConfig) context).request(s);
            long timeOut = System.currentTimeMillis() - startTime;
            // Reports only when the clock read is positive and the request took less than
            // refreshMinutes minutes. For example, with refreshMinutes 5 the limit is 300000 ms,
            // so a 1200 ms request is reported and a 400000 ms one is not.
            if (startTime > 0 && timeOut < MssConfig2.refreshMinutes * 60000L) {
                MonitorHelper.reportAuthTime(timeOut , (String) tag);
            }
            LogUtils2.logWarningInternal("SignUtils", "get sign auth end");
            return encryptString;
        } catch (Exception e) {
            LogUtils2.logWarningInternal("SignUtils", e.toString());
        }
        return "";
    }

    public void logWarn(String message) {
        com.facebook.react.views.image.d.logDebug((String) context, buildLogMessage(message));
    }

    @Override
    public String getAppId() {
        // Five fixed package names map to fixed numeric ids; any other package falls back to the
        // appId of the MachConfig held in tag.
        String packageName = ((Application) context).getPackageName();
        int appId;
        if ("com.sankuai.meituan.takeoutnew".equals(packageName)) {
            appId = 11;
        } else if ("com.dianping.v1".equals(packageName)) {
            appId = 1;
        } else if ("com.sjst.xgfe.android.kmall".equals(packageName)) {
            appId = 110;
        } else if ("com.sankuai.meituan.mtmall".equals(packageName)) {
            appId = 352;
        }else if ("com.sankuai.meituan.meituanwaimaibusiness".equals(packageName)) {
            appId = 15;
        } else {
            appId = ((MachConfig) tag).machConfig.appId;
        }
        return String.valueOf(appId);
    }

    public void logDebug(String message) {
        com.facebook.react.views.image.d.logWarn((String) context, buildLogMessage(message));
    }

    public void logWarnWithError(String message, Throwable throwable) {
        com.facebook.react.views.image.d.logWarn((String) context, buildLogMessage(message), throwable);
    }

    @Override
    public void onSuccess(Object info) {
        if (info != null) {
            MRNPageMonitor page = (MRNPageMonitor) tag;
            // Nothing is written when info is null or no storage center is available.
            CipStorage storageCenter = MRNPageMonitor.getStorageCenter(null);
            if (null != storageCenter) {
                // info is the stored map from page key to params. This page's params replace any
                // entry under the same key, and the whole map is saved back under
                // MRNPageExitReport.
                Map<String, Map<String, String>> recordInfoMap = (Map<String, Map<String, String>>) info;
                recordInfoMap.put(page.getPageKey(), (HashMap<String, String>)context);
                storageCenter.setObject("MRNPageExitReport", recordInfoMap, MRNPageMonitor.REPORT_SERIALIZER, null);
            }
        }
    }

    // MRNPageExitReport
    public PageLogReporter(MRNPageMonitor page, HashMap params) {
        this.tag = page;
        this.context = params;
    }
}
