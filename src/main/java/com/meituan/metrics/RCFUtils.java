/*
 * Tags a view with a business module name under a fixed tag key, ignoring null views and names
 * that are empty or longer than 30 characters.
 */
package com.meituan.metrics;

import android.text.TextUtils;
import android.view.View;

public class RCFUtils {
    private RCFUtils() {
    }

    public static void setBizModuleTag(View view, String bizModuleTag) {
        if (view == null || TextUtils.isEmpty(bizModuleTag) || bizModuleTag.length() > 30) {
            return;
        }
        view.setTag(Consts.RF_BIZ_MODULE_KEY, bizModuleTag);
    }
}
