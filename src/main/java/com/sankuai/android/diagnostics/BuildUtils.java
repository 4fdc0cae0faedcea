/*
 * Picks Build.DISPLAY when it contains Build.VERSION.INCREMENTAL, otherwise the incremental
 * string, so the result always includes the incremental build number.
 */
package com.sankuai.android.diagnostics;

import android.os.Build;

/***
 * Build工具类
 */
public final class BuildUtils {

    /**
     * 获取Android内部版本号
     *
     * @return 内部版本号
     */
    public static String getInnerVersion() {
        String display = Build.DISPLAY;
        String incremental = Build.VERSION.INCREMENTAL;

        return display.contains(incremental) ? display : incremental;
    }
}
