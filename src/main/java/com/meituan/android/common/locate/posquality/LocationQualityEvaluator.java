/*
 * Scores how poor a location fix is, larger meaning worse and capped at 10000. Satellite status
 * updates reduce the used satellites' count, mean signal strength and directional imbalance to a
 * factor kept in staleFactor, together with the fix time. Each evaluate call multiplies a validity
 * penalty, that factor or a default of 10, and a smoothed time-gap factor. It then records the
 * location's time for the next call's gap and ordering checks.
 */
package com.meituan.android.common.locate.posquality;

import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;

import com.meituan.android.common.locate.MtLocation;

public class LocationQualityEvaluator {
    private boolean valid = true;
    /**
     * evaluate uses staleFactor unless the location is at least 2000 ms newer than this fix time,
     * in which case it uses 10.
     */
    private long lastFixTime = 0L;
    private long lastLocationTime = 0L;
    private double penaltyFactor=1.0;
    private double staleFactor = 10.0;//越大，位置越不准
    private double gapFactor = 1000.0;//最大的间隔系数为1000.0
    private double score = 10000.0;//默认值为10000，即最差的位置
    private double validityFlags = 0.0;

    private static double baseScale = 10.0;//基础尺度

    public LocationQualityEvaluator() {
    }

    /**
     *  从 a 到 b 的平滑过渡函数（广义 logistic），s 为自变量，k 为增长速率，h 为中位点
     *  g 和 v 调节曲线形状
     */
    private static double logistic(double s, double a, double b, double g, double k, double h, double v){
        // At s = h the exponential is 1, giving (b - a) / (g + 1)^(1/v) + a; for positive k the
        // value tends to b as s grows and to a as s falls.
        return (b - a) / Math.pow(g * Math.exp(k*h + -k*s) + 1, 1/v) + a;
    }

    private static double computeFactor(int numSvUsed, int numSvUnUsed, double meanSnr, double betaHx, double betaY) {
        // Each of the three terms lies in (0, 1): 5 used satellites give 1/3 and 13 give about
        // 0.79, while a mean SNR of 15 gives 1/3^0.4 ≈ 0.64.
        double m_Nused = logistic(numSvUsed, 1, 2, 2, 0.25, 5, 1) - 1;
        double m_zU = logistic(meanSnr, 1, 2, 2, 0.25, 15, 2.5) - 1;
        // An imbalance of 0.5 gives 1 - 1/2^2 = 0.75; the term drops toward 0 as satellites bunch
        // in one direction.
        double m_xyU = 1 - logistic(Math.sqrt(betaHx * betaHx + betaY * betaY), 0, 1, 1, 5, 0.5, 0.5);
        // The result lies between about 0.98 and 10; the examples above give 0.333 × 0.644 × 0.75
        // ≈ 0.161, so 10 × e^(-0.161/0.43) ≈ 6.88, and no used satellites gives about 9.5.
        double m_factor = baseScale * Math.exp(-(m_xyU * m_Nused * m_zU) / 0.43);
        return m_factor;
    }

    //根据GPS卫星状态，计算定位质量因子
    public static double estimateGpsFactor(GpsStatus gpsStatus) {
        gpsStatus.getMaxSatellites();//旧接口
        // Only satellites used in the fix count; each adds its SNR to betaZ and a vector toward
        // its azimuth of length SNR × cos(elevation) to betaX/betaY, so a satellite at zenith adds
        // no direction.
        double betaZ = 0;//snr 求和
        double betaX = 0;//方位*elevation 求和
        double betaY = 0;//方位*elevation 求和
        int numSvUsed = 0;
        Iterable<GpsSatellite> gpsSatellites = gpsStatus.getSatellites();
        for (GpsSatellite sat : gpsSatellites) {
            sat.getElevation();
            sat.getSnr();
            if (!sat.usedInFix()) {
                continue;
            }
            ++numSvUsed;
            double azimuth = sat.getAzimuth();
            double elevation = sat.getElevation();
            double snr = sat.getSnr();
            double r = azimuth * Math.PI / 180.0;

            double s = Math.cos(elevation * Math.PI / 180.0) * snr;
            betaZ += snr;
            betaX += Math.cos(r) * s;
            betaY += Math.sin(r) * s;
        }

        int numSvUnUsed = numSvUsed;
        double meanSnr = numSvUsed == 0?0:betaZ/numSvUsed;
        // Dividing by the total SNR keeps the vector length at most 1 for nonnegative SNR: near 0
        // when satellites surround the receiver, near 1 when all sit low on one side.
        double betaHx = betaZ == 0?0:betaX/betaZ;
        double betaHy = betaZ == 0?0:betaY/betaZ;
        return computeFactor(numSvUsed, numSvUnUsed, meanSnr, betaHx, betaHy);
    }

    //根据GNSS卫星状态，计算定位质量因子
    public static double estimateGnssFactor(GnssStatus gnssStatus) {
        // Same reduction as estimateGpsFactor through the indexed API, with C/N0 in dB-Hz as the
        // signal strength.
        double betaZ = 0;//snr 求和
        double betaX = 0;//方位*elevation 求和
        double betaY = 0;//方位*elevation 求和
        int numSvUsed = 0;
        int satelliteCount = gnssStatus.getSatelliteCount();
        for (int i = 0; i < satelliteCount; i++) {
            gnssStatus.getElevationDegrees(i);
            gnssStatus.getCn0DbHz(i);
            if (!gnssStatus.usedInFix(i)) {
                continue;
            }
            ++numSvUsed;
            double azimuth = gnssStatus.getAzimuthDegrees(i);
            double elevation = gnssStatus.getElevationDegrees(i);
            double snr = gnssStatus.getCn0DbHz(i);
            double r = azimuth * Math.PI / 180.0;

            double s=Math.cos(elevation*Math.PI/180.0)*snr;
            betaZ+=snr;
            betaX+=Math.cos(r)*s;
            betaY+=Math.sin(r)*s;
        }
        double meanSnr = numSvUsed == 0?0:betaZ/numSvUsed;
        double betaHx = betaZ == 0?0:betaX/betaZ;
        double betaHy = betaZ == 0?0:betaY/betaZ;
        return computeFactor(numSvUsed, numSvUsed, meanSnr, betaHx, betaHy);
    }

    public double evaluate(MtLocation location){
        // Both checks compare against the previous location's time, so they must run before
        // lastLocationTime is overwritten below.
        validityFlags = checkValidity(location);//检查数据合法性，越合法，该值的绝对值越小
        double timeGap = timeGap(location);//检查时间间隔，越大越不好

        // A valid location gives e^0 = 1; non-positive accuracy alone gives e^0.5 ≈ 1.65.
        penaltyFactor = Math.exp(Math.abs(validityFlags));//数据合法性，数值越大，这个越大。规律是1+|total|+|total|^2/2+|total|^3/6+....
        // Gaps under 1000 s are averaged with the previous value, e.g. 1000 followed by a 1 s gap
        // gives 500.5; larger gaps reset it to 1000.
        gapFactor = timeGap < 1000? (gapFactor + timeGap)/2:1000;
        lastLocationTime = location.getTime();

        /** 该值越大，说明位置越不准*/
        double factor = penaltyFactor *
                ((location.getTime() >= lastFixTime && location.getTime() - lastFixTime >= 2000) ? 10.0:staleFactor) *
                gapFactor;
        score = factor;
        // A non-positive or backward time, or near-zero latitude and longitude, clears valid and
        // forces the worst score.
        if(score > 10000.0 || !valid){
            score = 10000.0;
        }
        return score;
    }

    public void updateGnssStatus(GnssStatus gnssStatus, long gpsFixTime){
        staleFactor = estimateGnssFactor(gnssStatus);
        this.lastFixTime = gpsFixTime;
    }

    public void updateGpsStatus(GpsStatus gpsStatus, long gpsFixTime){
        staleFactor = estimateGpsFactor(gpsStatus);
        this.lastFixTime = gpsFixTime;
    }

    // location validity
    private double checkValidity(MtLocation location) {
        // flags runs from 0 to -3: -1 for a bad time, -1 for near-zero coordinates, -0.5 more if
        // speed is also near zero, and -0.5 for non-positive accuracy.
        double flags = 0.0;
        valid = true;
        //判断时间有关性
        if((location.getTime() <= 0)||location.getTime() < lastLocationTime || location.getTime() < lastLocationTime){
            valid = false;
            flags -= 1.0;
        }
        //判断经纬度有关性
        if ((Math.abs(location.getLatitude()) < 0.0000001) && (Math.abs(location.getLongitude()) < 0.0000001)) {
            valid = false;
            flags -= 1.0;
        }
        if ((Math.abs(location.getLatitude()) < 0.0000001) && (Math.abs(location.getSpeed()) < 0.0000001) && (Math.abs(location.getLongitude()) < 0.0000001)) {
            flags -= 0.5;
        }
        //判断位置半径
        if (location.getAccuracy() <= 0.0F) {
            flags -= 0.5;
        }
        return flags;
    }

    /**
     * Returns seconds since the previous location, 1000 when the gap exceeds 5000 ms, and the
     * current gapFactor when the times are equal, so evaluate's average stays unchanged.
     */
    public double timeGap(MtLocation location) {
        double timeInterval;
        long timeGap = location.getTime() - lastLocationTime;
        if(timeGap<=5000){
            if(location.getTime() == lastLocationTime){
                timeInterval = gapFactor;
            }else{
                timeInterval = (location.getTime() - lastLocationTime) / 1000.0;
            }
        }else{
            timeInterval = 1000;
        }
        return timeInterval;
    }
}
