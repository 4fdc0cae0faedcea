/*
 * Eagerly created singleton that binds itself to scene config in its constructor and hands out the
 * current MonitorClientConfig.
 */
package com.meituan.banma.monitor.data;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.sceneconfig.processor.SceneConfig;
import com.meituan.banma.sceneconfig.util.SceneConfigBinding;

public class MonitorSceneConfigModel {

    private static final String TAG = "MonitorSceneConfigModel";
    private static final MonitorSceneConfigModel sInstance = new MonitorSceneConfigModel();

    @SceneConfig
    MonitorClientConfig mClientConfig;

    private MonitorSceneConfigModel() {
        SceneConfigBinding.bind(this);
    }

    public static MonitorSceneConfigModel getInstance() {
        return sInstance;
    }

    @NonNull
    public MonitorClientConfig getClientConfig() {
        if (mClientConfig == null) {
            LogUtils.d(TAG, "client config is null");
        }
        // This never returns null. While mClientConfig is unset, each call logs and builds a fresh
        // default that is not stored, so all its switches are on and appMonitorConfigs is null.
        return mClientConfig == null ? new MonitorClientConfig() : mClientConfig;
    }
}
