package com.meituan.banma.bluetooth.scan;

/**
 * What a scan does: BLE scans of a given length, repeated a given number of times.
 */
public class ScanRequest {
    private final int duration;
    private final int times;

    private ScanRequest(int duration, int times) {
        this.duration = duration;
        this.times = times;
    }

    /** Length of one pass in milliseconds. */
    public int getDuration() {
        return duration;
    }

    public int getTimes() {
        return times;
    }

    public static class Builder {
        private int duration = 10000;
        private int times = 1;

        public Builder scanBluetoothLeDevice(int durationMillis, int times) {
            this.duration = durationMillis;
            this.times = Math.max(1, times);
            return this;
        }

        public ScanRequest build() {
            return new ScanRequest(duration, times);
        }
    }
}
