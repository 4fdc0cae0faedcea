/*
 * Opens a MediaDrm for WIDEVINE_UUID, hands it to the caller's function, and returns the string
 * that function yields. The MediaDrm is released afterwards whether or not reading succeeded. Any
 * Throwable from creation, from the function or from the String cast yields null, and failures
 * during release are swallowed.
 */
package com.alvotia.internal;

import android.media.MediaDrm;

import java.util.UUID;

import kotlin.jvm.functions.Function1;

/**
 * DRM 属性读取器
 *
 * 封装 MediaDrm 的创建与释放
 */
public final class DrmIdReader2 {
    // Widevine DRM 方案 UUID
    public static final UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);

    /**
     * 使用临时创建的 MediaDrm 执行读取操作，任何异常都返回 null
     */
    public static String readDrmProperty(Function1 function) {
        // Declared outside the try so the fallback release below can reach a MediaDrm created
        // before a failure; it stays null if the constructor threw.
        MediaDrm drm = null;
        try {
            drm = new MediaDrm(WIDEVINE_UUID);
            // 执行传入的属性读取操作
            String result = (String) function.invoke(drm);

            // 释放资源
            try {
                DeviceInfo3 instance = DeviceInfo3.instance;
                // 检查 SDK 版本是否在范围内
                if (DeviceInfo3.isSdkInRange(instance, 28, 0, 2)) {
                    // Both branches of the version check call release, so the outcome does not
                    // depend on the SDK level.
                    drm.release();
                } else {
                    drm.release();
                }
            } catch (Throwable ignored) {
            }

            return result;
        } catch (Throwable e) {
            // 创建或读取失败
        }

        // 释放资源
        try {
            // Reached only when the first try threw, for example when the function failed after
            // the MediaDrm was created.
            DeviceInfo3 instance = DeviceInfo3.instance;
            // 检查 SDK 版本是否在范围内
            if (DeviceInfo3.isSdkInRange(instance, 28, 0, 2)) {
                if (drm != null) {
                    drm.release();
                }
            } else if (drm != null) {
                drm.release();
            }
        } catch (Throwable ignored) {
        }

        return null;
    }
}
