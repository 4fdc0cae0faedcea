package com.meituan.metrics.config;

/**
 * The metrics SDK's remote settings (second version) as the battery monitor reads them: each monitor has a switch
 * (enable) and a sample rate, and runs only when enabled with a rate above {@link #RATE}. Until a remote value
 * arrives every monitor is off.
 */
public class MetricsRemoteConfigV2 {

    /** A monitor runs only with a rate strictly above this. */
    public static final double RATE = 0.0;

    public BatteryConfig batteryConfig = new BatteryConfig();
    /** Seconds a process may stay active in the background before its keep-alive causes are reported. */
    public double bgTimeout = 300;
    /** Battery level (percent) below which the level-drop rate is no longer recorded. */
    public int batteryLimit = 20;

    public BatteryConfig getBatteryConfig() {
        return batteryConfig;
    }

    public double getBgTimeout() {
        return bgTimeout;
    }

    public int getBatteryLimit() {
        return batteryLimit;
    }

    /** One monitor's switch and sample rate. */
    public static class BatteryBean {
        public boolean enable;
        public double rate;
    }

    /** The battery monitor's switches. */
    public static class BatteryConfig {
        public BatteryBean batteryEnable = new BatteryBean();
        public BatteryBean hardWareException = new BatteryBean();
        public BatteryBean cpuException = new BatteryBean();
        public BatteryBean thermalException = new BatteryBean();
        public BatteryBean powerDownException = new BatteryBean();
        public BatteryBean bgLongActivity = new BatteryBean();
        public BatteryBean fgElectricException = new BatteryBean();
        public PowerLevelStatistics powerLevelStatistics = new PowerLevelStatistics();
    }

    /** The power-level score: sampling intervals (seconds), report limits and each measure's weight and curve. */
    public static class PowerLevelStatistics extends BatteryBean {
        public boolean timeSlicesEnable;
        public boolean enableBabelCount;
        public int cpuUsageInterval = 5;
        public int memoryUsageInterval = 5;
        public int timeSlicesInterval = 5;
        public int powerLevelInterval = 60;
        public int reportCount = 3;
        public long interval = 30;
        public int topURICount = 5;
        public int minThreshold = 60;
        public int maxThreshold = 100;
        public Weights weight = new Weights();
        public ScoreParams scoreParams = new ScoreParams();
    }

    /** Each measure's share of the power-level score. */
    public static class Weights {
        public double cpuUsageAverage = 1;
        public double memoryUsageAverage = 1;
        public double requestCount = 1;
        public double trafficTotal = 1;
        public double locationCount = 1;
    }

    /** Each measure's score curve. */
    public static class ScoreParams {
        public Params cpuUsageAverage = new Params();
        public Params memoryUsageAverage = new Params();
        public Params requestCount = new Params();
        public Params trafficTotal = new Params();
        public Params locationCount = new Params();
    }

    /**
     * A score curve: 0 below minValue (a negative minValue switches the measure off), a power curve up to
     * scoreAtInflection at inflectionPoint, then another up to the full score at fullScorePoint.
     */
    public static class Params {
        public double minValue = -1;
        public double inflectionPoint;
        public double exponentBefore = 1;
        public double scoreAtInflection;
        public double fullScorePoint;
        public double exponentAfter = 1;
    }
}
