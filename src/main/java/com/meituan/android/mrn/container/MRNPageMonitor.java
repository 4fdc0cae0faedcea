package com.meituan.android.mrn.container;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.cipstorage.StringConverter;
import com.meituan.android.mrn.utils.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * State of one MRN page (bundle, component, how far loading got, the last error) and the store of
 * exit reports: when a page is stopped in the background its record is kept under
 * "MRNPageExitReport", keyed by page, so that it can be reported on a later start.
 */
public final class MRNPageMonitor {
    static final String STORAGE_CHANNEL = "mrn_page_monitor";
    static final String EXIT_REPORT_KEY = "MRNPageExitReport";

    /** The exit reports (page key to record) as JSON. */
    public static final StringConverter<Map<String, Map<String, String>>> REPORT_SERIALIZER =
            new StringConverter<Map<String, Map<String, String>>>() {
                @Override
                public Map<String, Map<String, String>> deserializeFromString(String value) {
                    return new Gson().fromJson(value, new TypeToken<HashMap<String, Map<String, String>>>() {
                    }.getType());
                }

                @Override
                public String serializeAsString(Map<String, Map<String, String>> obj) {
                    return new Gson().toJson(obj);
                }
            };

    private static volatile Context appContext;

    public final Context context;
    public final String bundleName;
    public final String componentName;
    public int errorCode;
    public int step;
    public boolean appInBackground;

    public MRNPageMonitor(Context context, String bundleName, String componentName) {
        this.context = context;
        this.bundleName = bundleName;
        this.componentName = componentName;
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public String getPageKey() {
        return bundleName + "/" + componentName;
    }

    /** A new map of this page's facts for its report. */
    public HashMap<String, String> getPageInfo() {
        HashMap<String, String> info = new HashMap<>();
        info.put("bundle_name", bundleName);
        info.put("component_name", componentName);
        return info;
    }

    /** The exit report store; null before any page monitor had a context and none is given. */
    public static CipStorage getStorageCenter(Context context) {
        Context c = context != null ? context : appContext;
        return c == null ? null : CipStorage.instance(c, STORAGE_CHANNEL);
    }

    /**
     * Keeps this page's exit report (PageStopRecorder: its state when it stopped, whether the app was in the
     * background), unless one is kept for it already.
     */
    public void recordPageInfoInBackgroundOnStop(boolean forceStopFailed) {
        loadExitReports(context, new PageStopRecorder(this, forceStopFailed));
    }

    /** Hands the stored exit reports (an empty map when none) to the callback; nothing when there is no store. */
    public static void loadExitReports(Context context, ResultCallback callback) {
        CipStorage storage = getStorageCenter(context);
        if (storage == null) {
            return;
        }
        Map<String, Map<String, String>> reports = storage.getObject(EXIT_REPORT_KEY, REPORT_SERIALIZER, null);
        callback.onSuccess(reports == null ? new HashMap<String, Map<String, String>>() : reports);
    }
}
