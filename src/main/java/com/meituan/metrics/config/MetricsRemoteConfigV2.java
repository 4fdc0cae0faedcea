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
    public TrafficConfig trafficConfig = new TrafficConfig();
    /** Seconds a process may stay active in the background before its keep-alive causes are reported. */
    public double bgTimeout = 300;
    /** Battery level (percent) below which the level-drop rate is no longer recorded. */
    public int batteryLimit = 20;

    public BatteryConfig getBatteryConfig() {
        return batteryConfig;
    }

    public TrafficConfig getTrafficConfig() {
        return trafficConfig;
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

    /**
     * The traffic trace reports' thresholds in bytes (0 or below switches a report off): the start's traffic (P0),
     * ten minutes' (P1), a stay in the background's mobile traffic, the last cold start's total, and the growth in one
     * poll that saves the traces at once; and the businesses and channels ("business", "channel") that get traces of
     * their own. The total report's default is the 1 GB its check is named for; the others are off until a remote
     * value arrives.
     */
    public static class TrafficConfig {
        public long p0Threshold = -1;
        public long p1Threshold = -1;
        public long bgThreshold = -1;
        public long totalThreshold = 1024L * 1024 * 1024;
        public long saveThreshold = 10 * 1024 * 1024L;
        public java.util.Map<String, java.util.Set<String>> customTrafficConfig;
    }
}
