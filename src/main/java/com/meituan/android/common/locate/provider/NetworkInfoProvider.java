package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Follows the air pressure (hPa) sensor from its creation, for the location fingerprint. */
public class NetworkInfoProvider implements SensorEventListener {
    private static volatile NetworkInfoProvider instance;
    private volatile float value = Float.NaN;

    private NetworkInfoProvider(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static NetworkInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkInfoProvider.class) {
                if (instance == null) {
                    instance = new NetworkInfoProvider(context);
                }
            }
        }
        return instance;
    }

    /** Puts the last reading as "pressure"; nothing until the sensor has reported. */
    public void addPressureInfo(JSONObject coord) throws JSONException {
        if (!Float.isNaN(value)) {
            coord.put("pressure", value);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        value = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** addPressureInfo for a reverse-geocode request. */
    public void appendNetworkInfo(JSONObject json) {
        try {
            addPressureInfo(json);
        } catch (org.json.JSONException e) {
            // nothing added
        }
    }
}
