/*
 * Lazily creates one shared manager that holds the application context, the SensorManager, and one
 * accelerometer and one gravity sensor. Each sensor can have a single listener, owned by a caller
 * id. A start registers the listener at a chosen rate, but only if none is active. A stop
 * unregisters it only when the id matches the one stored at start. Both report 0 for success, -3
 * for already started or id mismatch, and -4 for an unsupported sensor or nothing started.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;


/**
 * 管理加速度与重力传感器监听的单例
 */
public final class SensorListenerManager {
    /**
     * Stays null until getInstance is called with a non-null Activity. Until then,
     * getInstance(null) returns null.
     */
    public static SensorListenerManager instance;

    public Context context;
    public SensorManager sensorManager;

    /**
     * accelerometer
     */
    public Sensor accelerometer;
    public SensorEventListener accelerometerListener;
    public String accelerometerTag;


    /**
     * gravity
     */
    public Sensor gravitySensor;
    public SensorEventListener gravityListener;
    public String gravityTag;

    public String getAccelerometerTag() {
        return accelerometerTag;
    }

    public String getGravityTag() {
        return gravityTag;
    }

    /**
     * Synchronized, so concurrent first calls create only one manager. Only the application
     * context is kept, not the Activity.
     */
    public static synchronized SensorListenerManager getInstance(Activity activity) {
        if (null == instance && null != activity) {
            SensorListenerManager manager = new SensorListenerManager();
            manager.context = activity.getApplicationContext();
            manager.initSensors();
            instance = manager;
        }
        return instance;
    }

    /**
     * Runs at creation and before every start. A sensor is looked up only while its field is null;
     * the stop methods null it, so the next start looks it up again.
     */
    public void initSensors() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (null != sensorManager && null == accelerometer) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (null != sensorManager && null == gravitySensor) {
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        }
    }

    /**
     * startAccelerometer
     *
     * @param interval game | ui | normal
     * @param jsBridge
     * @return 0 succ
     * -3: already started
     * -4: not support, or system err
     */
    public int startAccelerometer(String cid, String interval, SensorEventListener jsBridge) {
        // Only one accelerometer listener at a time. A second start returns -3 whatever its cid.
        if (null != accelerometerListener) return -3;

        initSensors();

        if (sensorManager == null || accelerometer == null) {
            return -4;
        }

        accelerometerTag = cid;
        accelerometerListener = jsBridge;
        int sensor = SensorManager.SENSOR_DELAY_NORMAL;
        // Any string other than the three listed keeps the normal rate.
        switch (interval) {
            case "game":
                sensor = SensorManager.SENSOR_DELAY_GAME;
                break;
            case "ui":
                sensor = SensorManager.SENSOR_DELAY_UI;
                break;
            case "normal":
                sensor = SensorManager.SENSOR_DELAY_NORMAL;
                break;
        }
        sensorManager.registerListener(accelerometerListener, accelerometer, sensor);
        return 0;

    }

    /**
     * startGravityListening
     *
     * @param interval   game | ui | normal
     * @param gravityJsHandler
     * @return 0 succ
     * -3: already started
     * -4: not support, or system err
     */
    public int startGravityListening(String cid, String interval, SensorEventListener gravityJsHandler) {

        // Same single-listener rule as the accelerometer: a second start returns -3.
        if (null != gravityListener) return -3;
        initSensors();

        if (sensorManager == null || gravitySensor == null) {
            return -4;
        }

        gravityListener = gravityJsHandler;
        gravityTag = cid;
        int sensor = SensorManager.SENSOR_DELAY_NORMAL;
        switch (interval) {
            case "game":
                sensor = SensorManager.SENSOR_DELAY_GAME;
                break;
            case "ui":
                sensor = SensorManager.SENSOR_DELAY_UI;
                break;
            case "normal":
                sensor = SensorManager.SENSOR_DELAY_NORMAL;
                break;
        }
        sensorManager.registerListener(gravityListener, gravitySensor, sensor);
        return 0;

    }

    /**
     * stopAccelerometer
     *
     * @return 0 succ
     * -3: cid mismatch
     * -4: not started, or system err
     */
    public int stopAccelerometer(String cid) {

        // Checked before the cid, so stopping when nothing was started gives -4, not -3.
        if (null == sensorManager || null == accelerometerListener) return -4;

        // TextUtils.equals treats two nulls as equal, so a start with a null cid can be stopped
        // with a null cid.
        if (!TextUtils.equals(this.accelerometerTag, cid)) {
            return -3;
        }

        sensorManager.unregisterListener(accelerometerListener);
        accelerometerListener = null;
        // The tag becomes empty rather than null, and the sensor is released so that initSensors
        // fetches it again on the next start.
        accelerometerTag = "";
        accelerometer = null;
        return 0;
    }

    /**
     * stopGravityListening
     *
     * @return 0 succ
     * -3: cid mismatch
     * -4: not started, or system err
     */
    public int stopGravityListening(String cid) {
        // Checked before the cid, so stopping when nothing was started gives -4, not -3.
        if (null == sensorManager || null == gravityListener) return -4;

        if (!TextUtils.equals(this.gravityTag, cid)) {
            return -3;
        }

        sensorManager.unregisterListener(gravityListener);

        gravityListener = null;

        gravityTag = "";

        // Nulling the sensor makes the next startGravityListening look it up again through
        // initSensors.
        gravitySensor = null;
        return 0;
    }

}
