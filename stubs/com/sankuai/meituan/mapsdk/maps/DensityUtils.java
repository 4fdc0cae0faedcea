// Stand-in for the map SDK's screen density helper (the map SDK is outside this project).
package com.sankuai.meituan.mapsdk.maps;

import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dip2px(float dp) {
        return dp * getDensity();
    }
}
