/*
 * Gathers device facts into one JSON object for a JavaScript caller: OS and build fields, battery,
 * MAC and IMEI, screen size in pixels, language, time zone and device level. The work runs on the
 * KNB runtime thread pool, so the callback comes from a pool thread. Any throwable while building
 * the object returns error code 8 with its stack trace instead of partial data.
 */
package com.dianping.titans.js.jshandler;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dianping.titans.bridge.BridgeConfigManager;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.meituan.android.knb.util.DeviceInfo;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class GetDeviceInfoJsHandler extends BaseJsHandler {

    /**
     * Both identifier helpers look values up through the host activity, while the other fields use
     * the host context.
     */
    private String imei() {
        return BridgeConfigManager.getIMEI(jsHost().getActivity());
    }

    private String mac() {
        return BridgeConfigManager.getMac(jsHost().getActivity());
    }

    @Override
    public void exec() {
        KNBRuntime.getRuntime().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();

                try {
                    Context context = jsHost().getContext();
                    json.put("os", "Android");
                    json.put("osVersion", Build.VERSION.RELEASE);
                    json.put("manufacturer", Build.MANUFACTURER);
                    json.put("model", Build.MODEL);
                    // idfa and idfv are always sent as empty strings.
                    json.put("idfa", "");
                    json.put("idfv", "");
                    json.put("battery", DeviceInfo.getRemainingBattery(context));
                    json.put("mac", mac());
                    json.put("imei", imei());
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    json.put("displayWidth", dm.widthPixels);
                    json.put("displayHeight", dm.heightPixels);
                    // The configuration locale may be null, and then the language is reported as
                    // "unknown".
                    Locale locale = context.getResources().getConfiguration().locale;
                    if (locale != null) {
                        json.put("language", locale.getLanguage());
                    } else {
                        json.put("language", "unknown");
                    }
                    json.put("timeZone", TimeZone.getDefault().getID());
                    json.put("deviceLevel", BridgeConfigManager.getDeviceLevel(context));
                } catch (Throwable e) {
                    jsCallbackError(8, Log.getStackTraceString(e));
                    // Returning here keeps a partly filled object from being sent after the error
                    // callback.
                    return;
                }

                jsCallback(json);
            }
        });
    }
}
