package com.meituan.msi.api.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;

/**
 * The page's compass ("compass"): startCompass listens to the accelerometer and the magnetic field and sends
 * onCompassChange with each reading (CompassUpdater); stopCompass ends it. A device without both sensors fails.
 */
public class CompassApi implements IMsiApi {

    /** What the compass's sensors last read, and how accurate the magnetic field is. */
    public static final class CompassState {
        public final float[] accelerometerValues = new float[3];
        public final float[] magneticValues = new float[3];
        public final float[] angleValues = new float[3];
        public String accuracy = "unknow";
        public int accuracyValue;
    }

    private SensorManager manager;
    private SensorEventListener listener;

    @MsiApiMethod(name = "startCompass")
    public void startCompass(ApiContext context) {
        SensorManager sensors = (SensorManager) context.getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (accelerometer == null || magnetic == null) {
            context.onError("no compass on this device", ApiError.create(20003));
            return;
        }
        stop();
        final CompassState state = new CompassState();
        final CompassUpdater updater = new CompassUpdater(state, context);
        listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    System.arraycopy(event.values, 0, state.accelerometerValues, 0, 3);
                } else {
                    System.arraycopy(event.values, 0, state.magneticValues, 0, 3);
                }
                updater.update();
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    state.accuracy = accuracyName(accuracy);
                    state.accuracyValue = accuracy;
                }
            }
        };
        manager = sensors;
        sensors.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensors.registerListener(listener, magnetic, SensorManager.SENSOR_DELAY_UI);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @MsiApiMethod(name = "stopCompass")
    public void stopCompass(ApiContext context) {
        stop();
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    private void stop() {
        if (manager != null) {
            manager.unregisterListener(listener);
            manager = null;
        }
    }

    private static String accuracyName(int accuracy) {
        switch (accuracy) {
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                return "high";
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                return "medium";
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                return "low";
            case SensorManager.SENSOR_STATUS_NO_CONTACT:
                return "no-contact";
            case SensorManager.SENSOR_STATUS_UNRELIABLE:
                return "unreliable";
            default:
                return "unknow";
        }
    }
}
