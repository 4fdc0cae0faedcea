package com.meituan.android.common.locate.platform.logs;

import android.content.Context;
import android.os.Build;

import com.meituan.android.common.locate.provider.AppContextHolder;

import java.util.Map;

/**
 * The common part of the locate SDK's Babel records: every record carries the app's package, the
 * device and system it runs on and the time it was made. A null value is left out, as the
 * records are ConcurrentHashMaps.
 */
public class BaseDataWrapper {

    public void fillCommonData(Map<String, String> data) {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            putData(data, "packageName", context.getPackageName());
        }
        putData(data, "model", Build.MODEL);
        putData(data, "osVersion", String.valueOf(Build.VERSION.SDK_INT));
        putData(data, "time", String.valueOf(System.currentTimeMillis()));
    }

    public void addCommonParams(Map<String, String> data) {
        fillCommonData(data);
    }

    public void putData(Map<String, String> data, String key, String value) {
        if (data != null && key != null && value != null) {
            data.put(key, value);
        }
    }
}
