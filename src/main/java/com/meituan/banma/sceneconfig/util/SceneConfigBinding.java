package com.meituan.banma.sceneconfig.util;

import com.meituan.banma.base.common.log.LogUtils;

/**
 * Binds a host's scene config fields by building its Host$$SceneConfigBind class with the host.
 */
public class SceneConfigBinding {
    private static final String TAG = "SceneConfigBinding";

    public static void bind(Object host) {
        String binderName = host.getClass().getName() + "$$SceneConfigBind";
        try {
            Class.forName(binderName).getConstructor(host.getClass()).newInstance(host);
        } catch (Exception e) {
            LogUtils.e(TAG, "bind failed: " + binderName + " " + e);
        }
    }
}
