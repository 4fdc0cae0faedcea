/*
 * Keeps a process-wide snapshot of region, city id and regeo URL from the compass SDK. The lazily
 * created singleton seeds these fields from current compass info in its constructor, then
 * registers a callback so later changes overwrite them. URL getters fall back to a default
 * endpoint when no regeo URL is known.
 */
package com.sankuai.meituan.mapsdk.provider;

import android.text.TextUtils;

public final class MapServiceConfig {

    public String region = "";
    public String cityId = "";
    public String regeoUrl = "";

    public static volatile MapServiceConfig instance;

    public static MapServiceConfig getInstance() {
        // Double-checked locking; the volatile field makes the fully constructed instance visible
        // to other threads.
        if (instance == null) {
            synchronized (MapServiceConfig.class) {
                if (instance == null) {
                    instance = new MapServiceConfig();
                }
            }
        }
        return instance;
    }

    public final CompassListener listener = new CompassListener();

    public MapServiceConfig() {
        // 如果已经获取到CompassInfo, 需要先接纳初始数据.
        final CompassBase.CompassData initData = listener.fetchCompassInfo();
        if (initData != null) {
            region = initData.region;
            cityId = initData.cityId;
            regeoUrl = initData.regeoUrl;
        }
        // Registering after the initial fetch lets later changes overwrite the seeded values; null
        // data is skipped, keeping the previous values.
        listener.registerCallback(new CompassCallback() {
            @Override
            public void onCompassDataChanged(final CompassBase.CompassData data) {
                if (data == null) {
                    return;
                }
                region = data.region;
                cityId = data.cityId;
                regeoUrl = data.regeoUrl;
            }
        });
    }

    public final String getAppId() {
        return listener != null ? listener.getAppId4() : "";
    }

    public final String getCityId() {
        return cityId;
    }

    public final String getLbsApiUrl() {
        return TextUtils.isEmpty(regeoUrl) ? "https://lbsapi.example" : regeoUrl;
    }

    public final String getRegion() {
        return region;
    }

    public final String getLbsApiBaseUrl() {
        return TextUtils.isEmpty(regeoUrl) ? "https://lbsapi.example" : regeoUrl;
    }

}
