/*
 * Registers a cloud-config key with HornHelper and forwards each config string that the helper
 * delivers to the native layer through nativeOnConfigCallback. registerCallback is the entry
 * point. In debug mode it first enables debug for the key, then registers the callback from
 * getCloudControlForLocate together with a query map. getHornQueryMap builds that map from
 * comma-separated caller keys and values plus app, device and channel fields. The channel comes
 * from getAppChannel, which falls back to the manifest meta-data read by getAppMetaData.
 */
package com.sankuai.meituan.location.core.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.httpdns.HttpDnsUtils;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerMTLocationManager;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.Reflect;
import com.sankuai.meituan.mapfoundation.cloudcontrol.CloudControlCallback;
import com.sankuai.meituan.mapfoundation.cloudcontrol.HornHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能说明: Horn配置注册，并将配置回调转发至native层
 */
public class LocationHorn {

    private static final String TAG = "LocationHorn ";
    //记录jni侧的句柄
    private long nativePtr;

    public LocationHorn(long ptr) {
        nativePtr = ptr;
    }

    /**
     * Returns the value from Reflect.getStaticProp for the given class and field, cast to String.
     * When that value is null or empty, it returns the "channel" meta-data value instead. A null
     * or empty className returns null at once, without trying either source.
     */
    private String getAppChannel(final String className, final String channelFiledName) {
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }
        String ret = "";

        try {
            ret = (String) Reflect.getStaticProp(className, channelFiledName);
        } catch (Throwable e) {
            LocateLog.d("LocationHorn  get channel Exception: " + e.getMessage());
            LocateLog.reportException(getClass().getName(), e);
        }
        LocateLog.d("channel is: " + ret);

        // A failed cast or lookup leaves ret as "", so this fallback also covers every error path
        // above.
        if (TextUtils.isEmpty(ret)) {
            ret = getAppMetaData(ContextProvider.getContext());
        }

        return ret;
    }

    /**
     * 获取应用程序渠道号
     */
    private String getAppMetaData(Context context) {
        // Returns "" for a null context or any exception. It returns null when the meta-data has
        // no "channel" string, because Bundle.getString returns null for a missing key.
        String channelName = "";
        try {
            if (context == null) {
                return "";
            }

            final PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                if (ai != null && ai.metaData != null) {
                    channelName = ai.metaData.getString("channel");
                    LocateLog.d("LocationHorn  get channel from app meta is:  " + channelName);
                }

            }

        } catch (Throwable e) {
            LocateLog.d("LocationHorn  get channel Exception:  " + e.getMessage());
            LocateLog.reportException(getClass().getName(), e);
        }
        return channelName;
    }

    /**
     * Each call builds a new anonymous callback, and every config string it receives is passed
     * unchanged to nativeOnConfigCallback.
     */
    private CloudControlCallback getCloudControlForLocate() {
        return new CloudControlCallback() {

            @Override
            public void cloudConfig(String s) {
                nativeOnConfigCallback(s);
            }
        };
    }

    /**
     * Pairs keys with values by index up to the shorter list and skips empty keys. For example,
     * "a,,c" with "1,2,3" yields a=1 and c=3, while "a,b" with "1" yields only a=1. The fixed
     * fields are put afterwards, so they overwrite any caller key of the same name. An empty key
     * string returns null, and null is then passed to registerWithCallback.
     */
    private Map<String, Object> getHornQueryMap(String hornKeysParam, String hornValsParam) {
        if (TextUtils.isEmpty(hornKeysParam))
            return null;

        String[] hornKeys = null;
        String[] hornVals = null;

        hornKeys = hornKeysParam.split(",");
        hornVals = hornValsParam.split(",");

        Map<String, Object> queryMap = new HashMap<String, Object>();
        for (int index = 0; index < hornKeys.length && index < hornVals.length; index++) {
            if (!TextUtils.isEmpty(hornKeys[index]))
                queryMap.put(hornKeys[index], hornVals[index]);
        }

        queryMap.put("packageName", com.sankuai.meituan.location.core.utils.ApplicationInfo.getInstance().getPackageName());
        queryMap.put("appVersion", com.sankuai.meituan.location.core.utils.ApplicationInfo.getInstance().getAppVersion());

        String uuid = HttpDnsUtils.getUuid();
        if (!TextUtils.isEmpty(uuid)) {
            queryMap.put("uuid", uuid);
        }

        queryMap.put("model", Build.MODEL);
        queryMap.put("brand", Build.BRAND);
        queryMap.put("osVersion", Build.VERSION.RELEASE);

        String googleChannel = getAppChannel("com.meituan.android.base.BaseConfig", "channel");
        queryMap.put("googleChannel", googleChannel);

        LocateLog.d("LocationHorn  init query map: " + queryMap);
        return queryMap;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    //horn初始化的接口
    private void registerCallback(String key, String hornKeys, String hornVals) {
        if (InnerMTLocationManager.isDebug()) {
            //对于horn开启debug模式
            HornHelper.enableDebug(ContextProvider.getContext(), key);
        }

        HornHelper.registerWithCallback(key,
                getCloudControlForLocate(),
                getHornQueryMap(hornKeys, hornVals));
    }


    private native void nativeOnConfigCallback(String jsonStr);

    private native void nativeInitialize();

    private native void nativeFinalize();
}
