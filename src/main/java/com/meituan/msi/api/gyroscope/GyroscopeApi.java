package com.meituan.msi.api.gyroscope;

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

import java.util.Arrays;

/**
 * The page's gyroscope ("gyroscope"): startGyroscope listens to the gyroscope at the page's interval and sends
 * onGyroscopeChange with each reading (GyroscopeChangeNotifier); stopGyroscope ends it.
 */
public class GyroscopeApi implements IMsiApi {

    /** The gyroscope's last reading (NaN until the first) and whether the page still wants them. */
    public static final class GyroscopeState {
        public volatile boolean enabled;
        public final float[] values = new float[3];

        GyroscopeState() {
            Arrays.fill(values, Float.NaN);
        }
    }

    private SensorManager manager;
    private SensorEventListener listener;
    private GyroscopeState state;

    @MsiApiMethod(name = "startGyroscope", request = GyroscopeParam.class)
    public void startGyroscope(GyroscopeParam param, ApiContext context) {
        SensorManager sensors = (SensorManager) context.getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroscope == null) {
            context.onError("no gyroscope on this device", ApiError.create(20003));
            return;
        }
        stop();
        final GyroscopeState current = new GyroscopeState();
        current.enabled = true;
        final GyroscopeChangeNotifier notifier = new GyroscopeChangeNotifier(current, context);
        listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                System.arraycopy(event.values, 0, current.values, 0, 3);
                notifier.update();
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        state = current;
        manager = sensors;
        sensors.registerListener(listener, gyroscope, delay(param == null ? null : param.interval));
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @MsiApiMethod(name = "stopGyroscope")
    public void stopGyroscope(ApiContext context) {
        stop();
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    private void stop() {
        if (manager != null) {
            state.enabled = false;
            manager.unregisterListener(listener);
            manager = null;
        }
    }

    private static int delay(String interval) {
        if ("game".equals(interval)) {
            return SensorManager.SENSOR_DELAY_GAME;
        }
        if ("ui".equals(interval)) {
            return SensorManager.SENSOR_DELAY_UI;
        }
        return SensorManager.SENSOR_DELAY_NORMAL;
    }
}
