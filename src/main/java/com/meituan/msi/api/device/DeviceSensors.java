package com.meituan.msi.api.device;

/** What MSI's sensor APIs (compass, gyroscope) share: the step that tells the page a new reading. */
public final class DeviceSensors {

    private DeviceSensors() {
    }

    /** Tells the page the state's latest reading; false when nothing was sent. */
    public interface SensorListener {
        boolean update();
    }
}
