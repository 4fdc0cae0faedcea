package com.meituan.android.privacy.interfaces;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.List;

/**
 * The sensor service as seen through the privacy guard.
 */
public class MtSensorManager {

    public final SensorManager manager;
    public final String token;

    public MtSensorManager(Context context, String token) {
        this.manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.token = token;
    }

    public Sensor getDefaultSensor(int type) {
        return manager.getDefaultSensor(type);
    }

    public List<Sensor> getSensorList(int type) {
        return manager.getSensorList(type);
    }

    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        return manager.registerListener(listener, sensor, samplingPeriodUs);
    }

    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, Handler handler) {
        return manager.registerListener(listener, sensor, samplingPeriodUs, handler);
    }

    public void unregisterListener(SensorEventListener listener) {
        manager.unregisterListener(listener);
    }
}
