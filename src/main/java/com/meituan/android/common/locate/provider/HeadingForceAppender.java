/*
 * Keeps the latest accelerometer and magnetometer readings from a SensorHelper callback and turns
 * them into an azimuth in degrees when asked. appendHeading writes that azimuth into a location's
 * extras under "heading". start and stop register and unregister the callback with SensorHelper
 * using AppContextHolder's context. Until both sensors have reported, the heading stays 0.
 */
package com.meituan.android.common.locate.provider;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.sensor.SensorHelper;
import com.meituan.android.common.locate.util.AppenderBase;

/**
 * 缓存加速度和地磁传感器的原始数据，计算朝向并写入定位结果
 */
public class HeadingForceAppender extends AppenderBase {

    /**
     * Latest raw vectors; each stays null until the first event of its sensor type arrives.
     */
    private float[] gravity;
    private float[] geomagnetic;
    private MtLocation location = null;
    private boolean valid = false;
    /**
     * Reused output buffers. orientation starts as zeros, which is why the heading reads 0 before
     * any successful update.
     */
    private float[] rotationMatrix = new float[16];
    private float[] orientation = new float[3];

    private static HeadingForceAppender instance;

    private HeadingForceAppender() {
    }

    public static synchronized HeadingForceAppender getInstance() {
        if (instance == null) {
            instance = new HeadingForceAppender();
        }
        return instance;
    }

    private SensorHelper.SensorCallback sensorListener = new SensorHelper.SensorCallback() {
        @Override
        public long getInterval() {
            return 0L;
        }

        @Override
        public int getSensorFlags() {
            return 17;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event == null) {
                return;
            }
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Values are cloned because Android may reuse a SensorEvent's array for later
                // events.
                gravity = event.values.clone();
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                geomagnetic = event.values.clone();
            }
        }
    };

    @Override
    public String getName() {
        return "GearsHeadingForceAppender ";
    }

    /**
     * Returns false and leaves orientation unchanged when a vector is missing or getRotationMatrix
     * fails, so callers then see the previous orientation.
     */
    private boolean updateOrientation() {
        if (gravity == null) {
            return false;
        }
        if (geomagnetic == null) {
            return false;
        }
        boolean result = SensorManager.getRotationMatrix(rotationMatrix, null,
                gravity, geomagnetic);
        if (!result) {
            return false;
        }
        SensorManager.getOrientation(rotationMatrix, orientation);
        return true;
    }

    public static float toDegrees(float num) {
        // Converts radians to degrees; for example, 1.5708 rad gives about 90.0.
        return (float) (num * 180.f / Math.PI);
    }

    /**
     * The update result is ignored, so after a failed update this returns the last computed
     * azimuth, which lies between -180 and 180 degrees.
     */
    public synchronized float getHeading() {
        updateOrientation();
        if (orientation == null) {
            return 0.f;
        }
        return toDegrees(orientation[0]);
    }


    public void appendHeading(MtLocation loc) {
        if (loc == null) {
            return;
        }
        Bundle extras = loc.getExtras();
        // Creates and attaches a Bundle when the location has none, so the heading is never
        // dropped.
        if (extras == null) {
            extras = new Bundle();
            loc.setExtras( extras );
        }
        extras.putFloat( "heading", getHeading() );
    }

    @Override
    public void start() {
        SensorHelper.getInstance(AppContextHolder.getContext() ).register( sensorListener );
    }


    @Override
    public void stop() {
        SensorHelper.getInstance(AppContextHolder.getContext()).unregister( sensorListener );
    }

    public synchronized void pause() {
        super.doPause();
    }

    public synchronized void resume() {
        super.doResume();
    }

}
