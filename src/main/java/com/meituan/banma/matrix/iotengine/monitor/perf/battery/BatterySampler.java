/*
 * Tracks the phone's battery level through a PhoneBatteryLevelReceiver. doSample registers the
 * receiver for ACTION_BATTERY_CHANGED once, stopSample unregisters it, and currentValue returns
 * the receiver's last level, reading the sticky battery broadcast directly when no level has
 * arrived yet.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.battery;

import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.iotengine.monitor.perf.MatrixPerfSampler;

import java.util.concurrent.atomic.AtomicBoolean;

public class BatterySampler implements MatrixPerfSampler {
    private static final String TAG = "BatterySampler";
    private PhoneBatteryLevelReceiver phoneBatteryLevelReceiver;
    /**
     * Keeps register and unregister paired: compareAndSet lets only the first doSample register,
     * and only a stopSample after it unregister.
     */
    private AtomicBoolean receiverRegistered;

    public BatterySampler() {
        this.phoneBatteryLevelReceiver = new PhoneBatteryLevelReceiver();
        this.receiverRegistered = new AtomicBoolean(false);
    }

    private void initBattery() {
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver registers nothing and returns the current sticky battery intent, so
            // the level is read at once without waiting for a broadcast.
            Intent battery = CommonAgent.getApplication().registerReceiver(null, filter);
            phoneBatteryLevelReceiver.getDataFromIntent(battery);
            phoneBatteryLevelReceiver.cacheFeature();
        } catch (Throwable e) {
            LogUtils.e(TAG, "get battery info error.");
        }
    }

    @Override
    public void doSample() {
        if (receiverRegistered.compareAndSet(false, true)) {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

            try {
                MatrixBaseInit.appContext().registerReceiver(phoneBatteryLevelReceiver, intentFilter);
            } catch (Exception e) {
                LogUtils.e(TAG, "phoneBatteryLevelReceiver registerReceiver error!");
            }
        }
    }

    @Override
    public void stopSample() {
        if (receiverRegistered.compareAndSet(true, false)) {
            try {
                MatrixBaseInit.appContext().unregisterReceiver(phoneBatteryLevelReceiver);
            } catch (Exception e) {
                LogUtils.e(TAG, "phoneBatteryLevelReceiver unregisterReceiver error!");
            }
        }
    }

    @Override
    public double currentValue() {
        // -1 means the receiver has not parsed any battery intent yet.
        if (phoneBatteryLevelReceiver.currentLevel == -1) {
            initBattery();
        }
        return phoneBatteryLevelReceiver.currentLevel;
    }
}
