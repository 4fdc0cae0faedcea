/*
 * Builds key-value event reports about uploads once init has run and the cloud switch babelOpen is
 * on. Both report methods fill a map with logtype, event, desc, a key that depends on whether
 * uploading is enabled, and the city from appInfo, skipping empty entries.
 */
package com.meituan.uploadfile.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.pos.ApplicationInfo;
import com.meituan.sankuai.navisdk.shadow.proxy.BabelProxy;
import com.meituan.uploadfile.UploadFileControl;
import com.meituan.uploadfile.clouddata.UploadCloudConfig;

import java.util.concurrent.ConcurrentHashMap;

public final class BabelReporter {
    public static volatile BabelReporter instance;
    public static ApplicationInfo appInfo;

    /**
     * The instance and the proxy setup are created only once, under the class lock.
     */
    public static void init(Context context){
        if (instance == null) {
            synchronized (BabelReporter.class) {
                if (instance == null) {
                    instance = new BabelReporter();
                    BabelProxy.init(context,new BabelConfig2());
                }
            }
        }
        // appInfo is refreshed on every call, so a later init with another context replaces it.
        appInfo = ApplicationInfo.getInstance(context);
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so this emptiness check also keeps put from
     * throwing, for example when the city name is missing.
     */
    public static void putIfNotEmpty(ConcurrentHashMap<String,String> params,String key,String value) {
        if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
            params.put(key, value);
        }
    }

    /**
     * Returns silently for a null event, before init, or when babelOpen is off. Any
     * exception while building the report is swallowed.
     */
    public static void reportLog(int logType,String event,String desc) {
        if (event == null) {
            return;
        }
        if (instance == null) {
            return;
        }
        if (!UploadCloudConfig.getInstance().getSettings().babelOpen) {
            return;
        }
        try {
            ConcurrentHashMap<String,String> params = new ConcurrentHashMap<>();
            putIfNotEmpty(params,"logtype",String.valueOf(logType));
            putIfNotEmpty(params,"event", event);
            putIfNotEmpty(params,"desc", desc);
            putIfNotEmpty(params,"key", UploadFileControl.getInstance().isUploadEnabled() ? "locatetestnavi":"locatenavi");
            putIfNotEmpty(params,"cityId", appInfo.getCityId());
            putIfNotEmpty(params,"cityName", appInfo.getCityName());
            com.bumptech.glide.request.target.f.debug("MtNaviBabel" + params);
        }catch (Exception e) {

        }
    }

    /**
     * Same as reportLog, but logtype is fixed at 300, with the same silent returns and swallowed
     * exceptions.
     */
    public static void reportUploadLog(String event,String desc) {
        if (event == null) {
            return;
        }
        if (instance == null) {
            return;
        }
        if (!UploadCloudConfig.getInstance().getSettings().babelOpen) {
            return;
        }
        try {
            ConcurrentHashMap<String,String> params = new ConcurrentHashMap<>();
            putIfNotEmpty(params,"logtype",String.valueOf(300));
            putIfNotEmpty(params,"event", event);
            putIfNotEmpty(params,"desc", desc);
            putIfNotEmpty(params,"key", UploadFileControl.getInstance().isUploadEnabled() ? "locatetestnavi":"locatenavi");
            putIfNotEmpty(params,"cityId", appInfo.getCityId());
            putIfNotEmpty(params,"cityName", appInfo.getCityName());
            com.bumptech.glide.request.target.f.debug("MtNaviBabel" + params);
        }catch (Exception e) {

        }
    }

}
