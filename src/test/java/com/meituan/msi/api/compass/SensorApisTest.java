package com.meituan.msi.api.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.ApiPortalTest;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.EventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's compass and gyroscope (MSI startCompass, startGyroscope): each reading of the device's sensors reaches
 * the page as onCompassChange / onGyroscopeChange until the page stops them; a device without the sensor fails.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorApisTest {
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ApiPortal page = new ApiPortal.Builder().initDefault().setMsiContext(ApiPortalTest.pageOn(activity))
            .setEventDispatcher(new EventDispatcher() {
                public void dispatch(EventType type, String key, String msg, BroadcastEvent custom) {
                    events.add(key + " " + msg);
                }

                public void dispatchInner(String key, String msg) {
                }
            }).build();
    private final ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));

    private JsonObject call(String json) {
        return JsonParser.parseString(page.syncInvoke(new ApiRequest.Builder().setRequestData(json).build()))
                .getAsJsonObject();
    }

    private Sensor sensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors.addSensor(sensor);
        return sensor;
    }

    private void read(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                .setTimestamp(System.nanoTime()).build());
    }

    @Test
    public void compassTellsThePageItsHeading() {
        assertEquals(20003, call("{\"name\":\"startCompass\"}").get("errno").getAsInt());

        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensor(Sensor.TYPE_MAGNETIC_FIELD);
        assertEquals(200, call("{\"name\":\"startCompass\"}").get("code").getAsInt());
        read(accelerometer, 0f, 0f, 9.81f);
        assertTrue(events.toString(), events.isEmpty());
        read(magnetic, -30f, 0f, -40f);
        String last = events.get(events.size() - 1);
        assertTrue(last, last.startsWith("onCompassChange "));
        assertEquals(90f, JsonParser.parseString(last.substring("onCompassChange ".length())).getAsJsonObject()
                .get("direction").getAsFloat(), 0.5f);

        call("{\"name\":\"stopCompass\"}");
        int heard = events.size();
        read(magnetic, 0f, 30f, -40f);
        assertEquals(heard, events.size());
    }

    @Test
    public void gyroscopeTellsThePageEachReadingUntilStopped() {
        Sensor gyroscope = sensor(Sensor.TYPE_GYROSCOPE);
        assertEquals(200, call("{\"name\":\"startGyroscope\",\"args\":{\"interval\":\"game\"}}").get("code").getAsInt());
        read(gyroscope, 0.5f, -1f, 2f);
        assertEquals("[onGyroscopeChange {\"x\":0.5,\"y\":-1.0,\"z\":2.0}]", events.toString());

        call("{\"name\":\"stopGyroscope\"}");
        read(gyroscope, 1f, 1f, 1f);
        assertEquals(1, events.size());
    }
}
