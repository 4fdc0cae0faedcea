/*
 * Receives battery change broadcasts, stores level, charging state and temperature in public
 * fields, and caches each as a feature in FeatureManager. BatterySampler registers it, reads
 * currentLevel, and also feeds it the sticky intent directly.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.meituan.banma.matrix.feature.FeatureManager;

class PhoneBatteryLevelReceiver extends BroadcastReceiver {
    private static final String TAG = "PhoneBatteryLevelReceiver";

    private static final String BATTERY_LEVEL_FEATURE_KEY = "_battery_level";
    private static final String BATTERY_CHARGING_FEATURE_KEY = "_battery_charging";
    private static final String BATTERY_TEMPERATURE_FEATURE_KEY = "_battery_temperature";

    /**
     * -1 until the first intent is parsed; BatterySampler uses it as the not-yet-read marker.
     */
    public int currentLevel = -1;
    public boolean charging = false;
    public double temperature = -1;

    public PhoneBatteryLevelReceiver() {
    }

    public void cacheFeature() {
        FeatureManager.getInstance().cacheNewFeature(BATTERY_LEVEL_FEATURE_KEY, currentLevel, 0);
        FeatureManager.getInstance().cacheNewFeature(BATTERY_CHARGING_FEATURE_KEY, charging, 0);
        FeatureManager.getInstance().cacheNewFeature(BATTERY_TEMPERATURE_FEATURE_KEY, temperature, 0);
    }

    public void getDataFromIntent(Intent intent) {
        // Any nonzero plug type counts as charging.
        charging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        // Raw EXTRA_LEVEL, not scaled by EXTRA_SCALE; a missing extra gives 0.
        currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // The extra is in tenths of a degree Celsius, so 325 becomes 32.5.
        temperature = temp / 10.0F;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents with any other action are ignored.
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            getDataFromIntent(intent);
            cacheFeature();
        }
    }
}
