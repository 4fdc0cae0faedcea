/*
 * Takes a one-off snapshot of battery state from the sticky battery-changed broadcast, then adds a
 * capacity value and the monitor's current activity name. Returns null when no such broadcast is
 * available. The capacity comes from a static cache that every snapshot shares, filled from the
 * "battery.capacity" entry of OsInfoProvider's battery info.
 */
package com.sankuai.battery.bean;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sankuai.battery.core.BatteryExceptionMonitorInstance;
import com.sankuai.battery.os.OsInfoProvider;

import java.util.HashMap;

public final class EnvironmentBean {

    public int status, health, voltage, plugged;
    public double  temperature, capacity;
    public String technology;

    public String curActivity;
    public int scale;

    public boolean charging;

    public static double batteryCapacity = 0;

    @Nullable
    public static EnvironmentBean readFromContext(Context context) {
        IntentFilter batteryStatusFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing and just returns the current sticky intent, or null.
        Intent batteryIntent = context.registerReceiver(null, batteryStatusFilter);
        if (batteryIntent != null) {
            EnvironmentBean battery = new EnvironmentBean();
            battery.status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            battery.health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
            battery.scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            battery.plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            battery.voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
            // The extra is in tenths of a degree Celsius, so 325 becomes 32.5; when the extra is
            // missing, -1 becomes -0.1.
            battery.temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10.0;
            battery.technology = batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            // The lookup repeats on every call while the cache is 0, so a missing entry or a
            // failed lookup is retried next time. Once set, the value is kept for the life of the
            // process.
            if(batteryCapacity == 0) {
                try {
                    OsInfoProvider.getInstance(context);
                    HashMap batteryInfo = OsInfoProvider.getBatteryInfo();
                    if (batteryInfo != null && batteryInfo.get("battery.capacity")
                            != null) {
                        // A value of any other type fails the Double cast; the catch swallows
                        // that, leaving the cache at 0.
                        batteryCapacity =(Double)batteryInfo.get("battery.capacity");
                    }
                } catch (Exception e) {

                }
            }
            battery.capacity = batteryCapacity;
            // Read again with default 0, so a missing extra means not charging. Any nonzero plug
            // type counts as charging, whatever the status extra says.
            int batteryPlugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            battery.charging = batteryPlugged != 0;

            String activity = BatteryExceptionMonitorInstance.getInstance().getCurrentActivityName();
            if (!TextUtils.isEmpty(activity)) {
                battery.curActivity = activity;
            }
            return battery;
        }
        return null;
    }

    @Override
    public String toString() {
        return "EnvironmentBean{" +
                ", capacity=" + capacity +
                ", voltage=" + voltage +
                ", temperature=" + temperature +
                ", charging=" + charging +
                ", status=" + status +
                ", plugged=" + plugged +
                ", health=" + health +
                ", technology='" + technology + '\n' +
                ", curActivity='" + curActivity + '\n' +
                '}';
    }
}
