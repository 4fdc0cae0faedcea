package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Follows the ambient light (lux) sensor from its creation, for the location fingerprint. */
public class LocationProvider2 implements SensorEventListener {
    private static volatile LocationProvider2 instance;
    private volatile float value = Float.NaN;

    private LocationProvider2(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static LocationProvider2 getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationProvider2.class) {
                if (instance == null) {
                    instance = new LocationProvider2(context);
                }
            }
        }
        return instance;
    }

    /** Puts the last reading as "light"; nothing until the sensor has reported. */
    public void addLightInfo(JSONObject coord) throws JSONException {
        if (!Float.isNaN(value)) {
            coord.put("light", value);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        value = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** addLightInfo for a reverse-geocode request. */
    public void appendLocationInfo(JSONObject json) {
        try {
            addLightInfo(json);
        } catch (org.json.JSONException e) {
            // nothing added
        }
    }
}
