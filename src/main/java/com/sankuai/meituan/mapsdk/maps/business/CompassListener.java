/*
 * Converts sensor events into a compass heading in degrees and passes it, along with accuracy
 * changes, to a callback. The caller builds the listener, calls start to register it through the
 * sensor holder, and calls stop to unregister it. In between, the platform calls onSensorChanged
 * and onAccuracyChanged, and both read or update the cached accuracy field.
 */
package com.sankuai.meituan.mapsdk.maps.business;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.meituan.msi.api.component.canvas.SensorHolder;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;

public final class CompassListener implements SensorEventListener {

    public final CompassCallback callback;
    public final SensorHolder sensorHelper;
    public final Sensor sensor;
    /**
     * Last accuracy sent to the callback. It starts at 0, so a first report of 0 triggers no
     * callback.
     */
    public int accuracy;

    public CompassListener(Context context, String tag, CompassCallback callback) {
        this.callback = callback;
        this.sensorHelper = new SensorHolder(context, tag);
        this.sensor = this.sensorHelper.getSensor();
    }

    public final void start() {
        try {
            this.sensorHelper.registerListener(this, this.sensor);
        } catch (Exception e) {
            MapLog.error(e.getMessage());
        }

    }

    public final void stop() {
        this.sensorHelper.unregisterListener(this);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (this.accuracy != accuracy) {
            this.callback.onCompassAccuracyChange(accuracy);
            this.accuracy = accuracy;
        }

    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        CompassCallback compassCall = this.callback;
        if (SystemClock.elapsedRealtime() < 0L) {
        } else {
            // Accuracy 0 is the platform's unreliable status, and it is also the value before any
            // accuracy report arrives.
            if (this.accuracy == 0) {
                MapLog.warn("Compass sensor is unreliable, device calibration is needed.");
            }

            float[] orit = new float[3];
            float[] values = new float[9];
            // The event values are read as a rotation vector and expanded into a 3x3 rotation
            // matrix, which getOrientation needs.
            SensorManager.getRotationMatrixFromVector(values, event.values);
            SensorManager.getOrientation(values, orit);
            float azimuth = (float) Math.toDegrees(orit[0]);
            // getOrientation gives an azimuth from -180 to 180 degrees; this shifts it to 0 to
            // 360, so -90 becomes 270.
            azimuth = azimuth < 0.0F ? azimuth + 360.0F : azimuth;
            compassCall.onCompassChanged(azimuth);
        }
    }

}
