/*
 * Forwards readings from one device sensor to a single SensorValueListener. The constructor looks
 * up the default sensor of type 4 through the privacy-wrapped manager, and start and stop register
 * and unregister this object. Each event's first three values are then passed on.
 */
package com.meituan.android.edfu.mbar.camera.decode;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;

public final class SensorMonitor implements SensorEventListener {
    public final MtSensorManager sensorManager;
    public Sensor sensor;
    public SensorValueListener listener;

    public SensorMonitor(Context context) {
        sensorManager = Privacy.createSensorManager(context, "com.meituan.android.edfu:mbar");
        // If the manager cannot be created, sensor stays null and start and stop do nothing.
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(4);
        }
    }

    public final void stop() {
        if (sensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public final void start() {
        if (sensor != null) {
            try {
                // Registration failures are swallowed, so a failed start leaves no callbacks and
                // raises no error.
                sensorManager.registerListener(this, sensor, 3);
            } catch (Throwable ignored) {
            }
        }
    }

    public final void setListener(SensorValueListener sensorValueListener) {
        this.listener = sensorValueListener;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        // Events of types 4, 9 and 1 are forwarded in the same way, and with a null listener they
        // are dropped.
        if (4 == sensorEvent.sensor.getType() && listener != null) {
            listener.onSensorValues(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]);
        }
        if (9 == sensorEvent.sensor.getType() && listener != null) {
            listener.onSensorValues(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]);
        }
        if (1 == sensorEvent.sensor.getType() && listener != null) {
            listener.onSensorValues(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]);
        }
    }
}
