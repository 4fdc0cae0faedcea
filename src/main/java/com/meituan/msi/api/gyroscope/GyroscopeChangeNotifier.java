/*
 * Forwards gyroscope readings held in a shared GyroscopeApi.GyroscopeState to the page as an
 * "onGyroscopeChange" event each time the sensor side calls update.
 */
package com.meituan.msi.api.gyroscope;

import com.meituan.msi.api.device.DeviceSensors;
import com.meituan.msi.bean.ApiContext;

public final class GyroscopeChangeNotifier implements DeviceSensors.SensorListener {

    public final GyroscopeApi.GyroscopeState sensorState;
    public final ApiContext msiContext;

    public GyroscopeChangeNotifier(GyroscopeApi.GyroscopeState sensorState, ApiContext msiContext) {
        this.sensorState = sensorState;
        this.msiContext = msiContext;
    }

    @Override
    public final boolean update() {

        // Returning false means no event was sent, either because listening is off or because some
        // value is still NaN.
        if (!sensorState.enabled) {
            return false;
        }

        for (float value : sensorState.values) {
            if (Float.isNaN(value)) {
                return false;
            }
        }

        // values must hold at least three entries, read as x, y and z in that order.
        final GyroscopeChangeEvent response = new GyroscopeChangeEvent();
        response.x = sensorState.values[0];
        response.y = sensorState.values[1];
        response.z = sensorState.values[2];
        msiContext.dispatchEvent(response, "onGyroscopeChange");
        return true;
    }

}
