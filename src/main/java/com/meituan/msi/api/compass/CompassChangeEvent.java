package com.meituan.msi.api.compass;

/** onCompassChange: the heading in degrees (0..360), the sensor's accuracy, and the raw readings under _mt. */
public class CompassChangeEvent {
    public float direction;
    public String accuracy;
    public MtResponse _mt;

    public static class MtResponse {
        public float[] accelerometerValues;
        public float[] magneticValues;
        public float[] angleValues;
    }
}
