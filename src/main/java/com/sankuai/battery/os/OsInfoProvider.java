package com.sankuai.battery.os;

import android.content.Context;
import android.os.BatteryManager;

import java.util.HashMap;

/**
 * What the OS tells of the device's battery: its capacity in mAh ("battery.capacity"), worked out from the charge
 * counter and the level.
 */
public final class OsInfoProvider {
    private static volatile OsInfoProvider instance;
    private final Context context;

    private OsInfoProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static OsInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (OsInfoProvider.class) {
                if (instance == null) {
                    instance = new OsInfoProvider(context);
                }
            }
        }
        return instance;
    }

    /** Null before getInstance; without the capacity when the OS does not report charge and level. */
    public static HashMap<String, Object> getBatteryInfo() {
        OsInfoProvider provider = instance;
        if (provider == null) {
            return null;
        }
        HashMap<String, Object> info = new HashMap<>();
        BatteryManager manager = (BatteryManager) provider.context.getSystemService(Context.BATTERY_SERVICE);
        if (manager != null) {
            int chargeMicroAh = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            int level = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            if (chargeMicroAh > 0 && level > 0) {
                info.put("battery.capacity", chargeMicroAh / 1000.0 * 100 / level);
            }
        }
        return info;
    }
}
