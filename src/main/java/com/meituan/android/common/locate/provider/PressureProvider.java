/*
 * Listens to the barometer through SensorHelper, converts each reading to kilopascals, keeps a
 * size-capped history of timestamped samples and forwards each sample to FusionLocationManager.
 * start registers the listener only when ReporterSwitch is enabled, and isStarted reports whether
 * that happened. stop always unregisters.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.Pair;

import com.meituan.android.common.locate.fusionlocation.FusionLocationManager;
import com.meituan.android.common.locate.reporter.ReporterSwitch;
import com.meituan.android.common.locate.sensor.SensorHelper;

import java.util.LinkedList;
import java.util.List;

public class PressureProvider {
    private Context context;
    private static volatile PressureProvider instance;
    private final int maxSamples = 1000000;
    private final List<Pair<Long, Float>> samples = new LinkedList<>();

    private boolean started = false;

    private SensorHelper.SensorCallback sensorListener = new SensorHelper.SensorCallback() {
        @Override
        public long getInterval() {
            return 500L;
        }

        @Override
        public int getSensorFlags() {
            return 4096;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event == null) {
                return;
            }
            if (event.sensor.getType() != Sensor.TYPE_PRESSURE) {
                return;
            }
            //1、保留小数点后三位；2、hp => kpa除以10
            float millis =  Math.round(event.values[0] * 100) / 1000f;
            if (millis > 1000000) {
                millis = 1000000;
            }
            // The cap is read from ReporterSwitch on every event, and this local shadows the
            // maxSamples field.
            int maxSamples = ReporterSwitch.getInstance(context).getMaxCacheSize();
            Pair<Long, Float> pair = new Pair<>(System.currentTimeMillis(), millis);

            samples.add(pair);
            // The oldest samples are dropped first. With a cap of zero or less the list is emptied
            // after each add, but the sample is still forwarded.
            while (samples.size() > maxSamples) {
                samples.remove(0);
            }
            FusionLocationManager.getInstance().onPressureChanged(pair);
        }
    };

    public static PressureProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (PressureProvider.class) {
                if (instance == null) {
                    instance = new PressureProvider(context);
                }
            }
        }
        return instance;
    }


    public void stop() {
        SensorHelper.getInstance(context).unregister(sensorListener);
        started = false;
    }

    public void start() {
        if (sensorListener == null) {
            return;
        }
        // When the switch is off, nothing is registered and started stays false.
        if (ReporterSwitch.getInstance(context).isEnabled()) {
            SensorHelper.getInstance(context).register(sensorListener);
            started = true;
        }
    }

    private PressureProvider(Context context) {
        this.context = context;
    }

    public boolean isStarted() {
        return started;
    }
}
