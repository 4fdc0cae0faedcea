package com.meituan.banma.matrix.base.cmdcenter.util;

import com.meituan.banma.base.common.log.LogUtils;

/**
 * Binds a target's scene fields by building its Target$$Bind class with the target.
 */
public class SceneBinding {
    private static final String TAG = "SceneBinding";

    public static void bind(Object target) {
        String binderName = target.getClass().getName() + "$$Bind";
        try {
            Class.forName(binderName).getConstructor(target.getClass()).newInstance(target);
        } catch (Exception e) {
            LogUtils.e(TAG, "bind failed: " + binderName + " " + e);
        }
    }
}
