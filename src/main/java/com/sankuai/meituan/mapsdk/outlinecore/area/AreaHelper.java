/*
 * Turns an AreaOptions into an int code by passing it unchanged to
 * GeoAreaCalculator.computeAreaCode, applying no checks or defaults of its own.
 */
package com.sankuai.meituan.mapsdk.outlinecore.area;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.internal.GeoAreaCalculator;

/**
 * 区域代码计算工具类
 */
public final class AreaHelper {

    /**
     * 根据参数计算区域代码
     */
    public static int resolveAreaCode(
            @NonNull final AreaOptions options
    ) {
        return GeoAreaCalculator.computeAreaCode(options);
    }
}
