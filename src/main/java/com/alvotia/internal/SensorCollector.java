/*
 * Lists the device's sensors through the SensorManager, passes them to
 * SensorInfoMapper.filterSensorInfo and returns its result.
 */
package com.alvotia.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public final class SensorCollector {
    public final SensorManager sensorManager;
    public final SensorInfoMapper helper;

    public SensorCollector(Context context) {
        sensorManager = (SensorManager) context.getSystemService("sensor");
        helper = new SensorInfoMapper();
    }

    public final ArrayList getSensors() {
        ArrayList sensorInfoArrayList = null;
        try {
            // -1 is Sensor.TYPE_ALL, so every sensor type is requested.
            List<Sensor> sensorList = sensorManager.getSensorList(-1);
            sensorInfoArrayList = SensorInfoMapper.filterSensorInfo(sensorList);
        } catch (Throwable ignored) {
        }
        // Any throwable from the lookup or the filter leaves the result null, so callers must
        // handle null as well as a list.
        return sensorInfoArrayList;
    }
}
