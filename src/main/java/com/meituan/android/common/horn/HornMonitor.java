/*
 * Uninstantiable holder whose reportAlertLog ignores its arguments and always returns false.
 */
package com.meituan.android.common.horn;

import android.content.Context;

class HornMonitor {
    private HornMonitor() {
    }
    public static boolean reportAlertLog(Context context, String key) {
        return false;
    }
}
