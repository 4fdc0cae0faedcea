/*
 * Turns the latest accelerometer and magnetometer readings kept in a shared compass state into a
 * heading event. Each update builds a rotation matrix, converts the orientation angles to degrees,
 * writes them back into the state, and dispatches "onCompassChange" with the heading, the accuracy
 * text and the raw sensor arrays. When no rotation matrix can be built, it returns false and
 * dispatches nothing.
 */
package com.meituan.msi.api.compass;

import android.hardware.SensorManager;

import com.meituan.msi.api.device.DeviceSensors;
import com.meituan.msi.bean.ApiContext;

public final class CompassUpdater implements DeviceSensors.SensorListener {
    public final CompassApi.CompassState state;
    public final ApiContext dispatcher;

    public CompassUpdater(CompassApi.CompassState state, ApiContext dispatcher) {
        this.state = state;
        this.dispatcher = dispatcher;
    }

    @Override
    public final boolean update() {
        float[] R = new float[9];
        float[] values = new float[3];
        // Android's getRotationMatrix returns false when the two readings give no usable matrix,
        // so no event is sent for that update.
        if (!SensorManager.getRotationMatrix(R, null, state.accelerometerValues, state.magneticValues)) {
            return false;
        }
        SensorManager.getOrientation(R, values);
        state.angleValues[0] = (float) Math.toDegrees(values[0]);
        state.angleValues[1] = (float) Math.toDegrees(values[1]);
        state.angleValues[2] = (float) Math.toDegrees(values[2]);
        float direction = (float) Math.toDegrees(values[0]);
        // Azimuth in degrees runs from -180 to 180, so negative values are wrapped into 0 to 360,
        // e.g. -90 becomes 270.
        if (direction < 0) {
            direction = 360 + direction;
        }
        CompassChangeEvent e = new CompassChangeEvent();
        e.direction = direction;
        // For the "unknow" level, the raw accuracy number is appended in braces, e.g.
        // "unknow{value:0}".
        if (state.accuracy.equalsIgnoreCase("unknow")) {
            e.accuracy = state.accuracy + "{value:" + state.accuracyValue + "}";
        } else {
            e.accuracy = state.accuracy;
        }
        CompassChangeEvent.MtResponse response = new CompassChangeEvent.MtResponse();
        // The response holds the state's own arrays, not copies, so later sensor updates change
        // what these fields show.
        response.accelerometerValues = state.accelerometerValues;
        response.magneticValues = state.magneticValues;
        response.angleValues = state.angleValues;
        e._mt = response;
        dispatcher.dispatchEvent(e, "onCompassChange");
        return true;
    }
}
