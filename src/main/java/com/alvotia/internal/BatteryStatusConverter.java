/*
 * Turns a battery-status Intent into a LocationFixInfo by reading its extras, with a fallback
 * default for each one. The untyped convert casts its input and delegates to the typed static one.
 */
package com.alvotia.internal;

import android.content.Intent;
import android.os.BatteryManager;

public final class BatteryStatusConverter implements Converter {
    @Override
    public final Object convert(Object batteryStatus) {
        return convert((Intent) batteryStatus);
    }

    public static LocationFixInfo convert(Intent batteryStatus) {
        boolean present = batteryStatus.getBooleanExtra("present", false);
        int status = batteryStatus.getIntExtra("status", -1);
        // Both charging and full count as charging, so a device that reads full while on the
        // charger still reports true.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
            || status == BatteryManager.BATTERY_STATUS_FULL;
        int chargePlug = batteryStatus.getIntExtra("plugged", 0);
        int health = batteryStatus.getIntExtra("health", 0);
        int level = batteryStatus.getIntExtra("level", -1);
        int scale = batteryStatus.getIntExtra("scale", -1);
        int temperature = batteryStatus.getIntExtra("temperature", 0);
        int voltage = batteryStatus.getIntExtra("voltage", 0);
        String technology = batteryStatus.getStringExtra("technology");
        // Stays null unless the SDK check passes and the extra is present, because -1 marks an
        // absent value.
        Integer cycleCount = null;
        if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 34, 0, 2)) {
            int cycleCountValue = batteryStatus.getIntExtra("android.os.extra.CYCLE_COUNT", -1);
            if (cycleCountValue != -1) cycleCount = cycleCountValue;
        }
        // The temperature extra is in tenths of a degree, so a raw 315 becomes 31.5.
        return new LocationFixInfo(present, charging, chargePlug, health, level, scale, (double) temperature / 10, voltage, technology, cycleCount);
    }
}
