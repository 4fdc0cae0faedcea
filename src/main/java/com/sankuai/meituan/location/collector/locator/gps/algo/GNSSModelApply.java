/*
 * Chooses between satellite and inertial positioning and grades satellite quality from the
 * GNSSModel score. GNSSOrInertialSwitch stores the score and its time in static fields that
 * getModelValue reads back. It then compares the score with a threshold that isVehicle picks from
 * a rolling window of recent speed samples. The window and the last motion verdict are static
 * state kept across calls, so each switch call reads and updates them. GNSSQuality uses the score
 * alone and stores nothing.
 */
package com.sankuai.meituan.location.collector.locator.gps.algo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GNSSModelApply {
    public static final int GNSS_LOCATION = 0;
    public static final int INERTIAL_LOCATION = 1;
    public static final int GNSS_QUALITY_GOOD = 163;
    public static final int GNSS_QUALITY_NORMAL = 162;
    public static final int GNSS_QUALITY_POOR = 161;
    private static final double SWITCH_PARAMETER_VEHICLE = 0.4;
    private static final double SWITCH_PARAMETER_PDR = 0.5680536;
    /**
     * Stays -1, with time 0, until the first switch call, so getModelValue reports -1 before any
     * score exists.
     */
    private static double sModelValue = -1;
    private static long sModelTime;
    private static final long GPSSPEED_TIMEDELT_LIMIT = 15000L;
    private static final double MOTION_TYPE_SPEED_LIMIT = 8.0;
    private static List<GNSSSpeedInfo> gps_speed;
    private static int lastMotionType = 0;
    private static long lastMotionTypeJudeTime = 0L;

    public static int GNSSOrInertialSwitch(double SnrAvgWeight, int Iriddium1WeightNew, GNSSSpeedInfo gnssspeed) {
        final double modelvalue = GNSSModel.getModelValue(SnrAvgWeight, Iriddium1WeightNew);
        sModelTime = System.currentTimeMillis();
        sModelValue = modelvalue;
        // Example: a score of 0.475 keeps satellite positioning in a vehicle (threshold 0.4) but
        // switches to inertial otherwise (threshold 0.5680536).
        if (modelvalue >= geThreshold(gnssspeed, modelvalue)) {
            return GNSS_LOCATION;
        } else {
            return INERTIAL_LOCATION;
        }
    }

    public static int GNSSQuality(double SnrAvgWeight, int Iriddium1WeightNew) {
        final double modelvalue = GNSSModel.getModelValue(SnrAvgWeight, Iriddium1WeightNew);
        // Example: 0.475 is above 0.3 but not above 0.6, so it grades as normal.
        if (modelvalue > 0.6) {
            return GNSS_QUALITY_GOOD;
        } else if (modelvalue > 0.3) {
            return GNSS_QUALITY_NORMAL;
        } else {
            return GNSS_QUALITY_POOR;
        }
    }

    private static double geThreshold(GNSSSpeedInfo gnssspeedinfo, double gnssscore) {
        if (isVehicle(gnssspeedinfo, gnssscore)) {
            return SWITCH_PARAMETER_VEHICLE;
        } else {
            return SWITCH_PARAMETER_PDR;
        }
    }

    private static boolean isVehicle(GNSSSpeedInfo gnssspeedinfo, double gnssscore) {
        final long now = System.currentTimeMillis();
        if (gps_speed == null) {
            gps_speed = new ArrayList<GNSSSpeedInfo>();
        }

        // 清除过时数据
        Iterator<GNSSSpeedInfo> gnss = gps_speed.iterator();
        // Pruning stops at the first sample under 15 s old, which relies on samples sitting in the
        // list in time order.
        while (gnss.hasNext()) {
            if (now - gnss.next().getTimestamp() > GPSSPEED_TIMEDELT_LIMIT) {
                gnss.remove();
            } else {
                break;
            }
        }

        if (gnssspeedinfo != null && now - gnssspeedinfo.getTimestamp() <= GPSSPEED_TIMEDELT_LIMIT) {
            // A sample joins the window only when the score reaches the vehicle threshold, so
            // speeds taken with low scores do not enter the average.
            if (gnssscore >= SWITCH_PARAMETER_VEHICLE) {
                gps_speed.add(gnssspeedinfo);
            }
        }

        // -1 marks an empty window. Each speed is divided by the size before summing, so the loop
        // yields the mean; for example, 6 and 12 give 9, which is at least 8 and means vehicle.
        double avgspeed = gps_speed.isEmpty() ? -1.0 : 0.0;
        for (GNSSSpeedInfo info : gps_speed) {
            avgspeed += info.getGpsspeed() / gps_speed.size();
        }

        if (avgspeed >= 0) {
            lastMotionTypeJudeTime = now;
            if (avgspeed >= MOTION_TYPE_SPEED_LIMIT) {
                lastMotionType = 1;
                return true;
            } else {
                lastMotionType = 0;
                return false;
            }
        } else {
            // With no fresh samples, a vehicle verdict under 15 s old is kept and its time
            // renewed, so it lasts as long as calls keep arriving within 15 s of each other.
            if (lastMotionType == 1 && now - lastMotionTypeJudeTime <= GPSSPEED_TIMEDELT_LIMIT) {
                lastMotionTypeJudeTime = now;
                return true;
            }

            lastMotionTypeJudeTime = now;
            lastMotionType = 0;
            return false;
        }
    }

    /**
     * 返回最近一次模型计算的时间和模型值
     */
    public static GNSSModelValue getModelValue() {
        return new GNSSModelValue(sModelTime, sModelValue);
    }

    public static class GNSSModelValue {
        public long time;
        public double value;

        public GNSSModelValue(long time, double value) {
            this.time = time;
            this.value = value;
        }
    }
}
