/*
 * Builds a fresh HashMap of common request fields on each createCommonParams call. uuid, version
 * code and device model come from PlatformInfo. The map adds the fixed values "android" and
 * "release", the SDK level as an integer and the lowercased brand.
 */
package com.sankuai.sailor.baseadapter.extension.courier.config;

import android.os.Build;

import com.sankuai.sailor.infra.base.config.PlatformInfo;

import java.util.HashMap;

public final class CourierCommonParams extends HashMap<String, Object> {
    public static CourierCommonParams createCommonParams() {
        CourierCommonParams params = new CourierCommonParams();
        params.put("uuid", PlatformInfo.getInstance().getUuid());
        params.put("appVersionCode", PlatformInfo.getInstance().getVersionCode());
        params.put("platform", "android");
        params.put("env", "release");
        params.put("deviceType", PlatformInfo.getInstance().getDeviceModel());
        params.put("osVersion", Build.VERSION.SDK_INT);
        params.put("brand", Build.BRAND.toLowerCase());
        return params;
    }
}
