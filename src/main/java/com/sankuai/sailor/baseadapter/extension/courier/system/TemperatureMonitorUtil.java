/*
 * Reads the device's thermal throttling status from PowerManager and returns -1 whenever it
 * cannot.
 */
package com.sankuai.sailor.baseadapter.extension.courier.system;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.dianping.codelog.Utils.SailorUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ConcurrentHashMap;

public final class TemperatureMonitorUtil {
    static {
        new ConcurrentHashMap<>();
    }

    /**
     * With source retention, these int tags serve only compile-time checks and are absent from the
     * compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceTemperatureReportType {
        public static final int DELIVERED = 2;
        public static final int ONLINE = 1;
    }

    /**
     * -1 covers a null context, API levels below 29 (where getCurrentThermalStatus does not
     * exist), a missing power service and any exception. Otherwise the result is one of
     * PowerManager's THERMAL_STATUS_ constants, where 0 means no throttling.
     */
    public static int getDeviceThermalStatus(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return -1;
        }
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService("power");
            if (powerManager != null) {
                return powerManager.getCurrentThermalStatus();
            }
            return -1;
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("TemperatureMonitorUtil", "getDeviceThermalStatus error", e);
            return -1;
        }
    }
}
