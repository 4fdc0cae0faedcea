package com.sankuai.sailor.baseadapter.extension.fooddelivery.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SensorListenerManagerTest {

    @Test
    public void oneAccelerometerListenerAtATimeAndOnlyItsPageStopsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        List<Float> readings = new ArrayList<>();
        SensorEventListener page = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                readings.add(event.values[0]);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        SensorListenerManager.instance = null;
        SensorListenerManager manager = SensorListenerManager.getInstance(activity);

        assertEquals(0, manager.startAccelerometer("biz-a", "game", page));
        assertEquals(-3, manager.startAccelerometer("biz-b", "ui", page));
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{9.81f, 0f, 0f}).build());
        assertEquals(-3, manager.stopAccelerometer("biz-b"));
        assertEquals(0, manager.stopAccelerometer("biz-a"));
        assertEquals(-4, manager.stopAccelerometer("biz-a"));

        assertEquals(List.of(9.81f), readings);
    }
}
