/*
 * Scores GNSS fix quality as a scale factor that grows as quality drops, by multiplying three
 * parts: a satellite-status factor, a location sanity factor and a continuity factor. The two
 * status callbacks, for GnssStatus and for the legacy GpsStatus, store the latest status factor
 * and the time it was received. addLocation then scores the new fix's sanity and its gap from the
 * previous fix, and combines these with the stored status factor. Every part lives in fields
 * shared across calls, so status data should arrive before the location it describes.
 */
package com.sankuai.meituan.location.core.algorithm.posquality;

import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;

import com.sankuai.meituan.location.core.InnerMTLocation;

import java.util.Iterator;

public class GnssSigQuality {

    /**
     * Upper bound of the status factor, approached as the combined satellite score nears 0.
     */
    private static double MAX_GSV_SCALE_FACTOR = 10.0;
    /**
     * Reset by gnssBasicEvaluate for every location and read by addLocation; false forces the
     * capped 10000 result.
     */
    private boolean isValid = true;

    private long mLastGnssStatusTime;
    private long mLastGnssLocationTime;
    private double mLastGnssLocationScaleFactor;
    private double mLastGnssStatusScaleFactor;
    private double mLastGnssContinuityScaleFactor;
    private double mLastGnssTotalScaleFactor;
    private double gpsBasicLoss = 0;

    /**
     * Starts from worst-case values: status 10, continuity 1000 and total 10000. Because the last
     * location time is 0, the first fix with a timestamp above 5000 ms also gets continuity 1000.
     */
    public GnssSigQuality(){
        mLastGnssStatusTime = 0;
        mLastGnssLocationTime = 0;
        mLastGnssLocationScaleFactor = 1.0;
        mLastGnssStatusScaleFactor = 10.0;
        mLastGnssContinuityScaleFactor = 1000.0;
        mLastGnssTotalScaleFactor = 10000.0;
    }

    /**
     * Generalized logistic curve that rises from a toward b as x grows when c and e are positive.
     * Example with a=0, b=1, c=1, e=5, d=0.5, α=0.5 at x=0.5: 1/(1+1)^2 = 0.25.
     */
    private static double getSigmoidValue(double x, double a, double b, double c, double e, double d, double α) {
        return (b - a)/Math.pow((1 + c * Math.exp(-e * (x - d))), 1/α) + a;
    }

    /**
     * Sums non-positive penalties for implausible fields. Example: timestamp 0 (-1), latitude and
     * longitude at zero (-1), speed also zero (-0.5) and accuracy 0 (-0.5) give -3.0.
     */
    private double gnssBasicEvaluate(InnerMTLocation location) {
        isValid = true;
        double basicLoss = 0.0;
        if (location.getTimestamp() <= 0) {
            basicLoss = -1.0;
            isValid = false;
        } else if (location.getTimestamp() < mLastGnssLocationTime ||
                location.getTimestamp() < mLastGnssLocationTime) {
            basicLoss = -1.0;
            isValid = false;
        }
        // Treats a fix at latitude and longitude 0,0 as no position. The next check adds a smaller
        // extra penalty when the speed is zero as well.
        if (Math.abs(location.getLatitude()) < 1e-7 &&
                Math.abs(location.getLongitude()) < 1e-7) {
            basicLoss += -1.0;
            isValid = false;
        }
        if (Math.abs(location.getLatitude()) < 1e-7 &&
                Math.abs(location.getSpeed()) < 1e-7 &&
                Math.abs(location.getLongitude()) < 1e-7) {
            basicLoss += -0.5;
        }
        if (location.getAccuracy() <= 0) {
            basicLoss += -0.5;
        }

        return basicLoss;
    }

    /**
     * Counts only satellites used in the fix. Each one adds its C/N0 and a horizontal vector of
     * length cn0·cos(elevation) pointing along its azimuth. The summed vector divided by the C/N0
     * sum has length at most 1, and it grows when strong satellites sit low and to one side.
     */
    public static double gnssStatusEvaluate(GpsStatus gpsStatus) {
        gpsStatus.getMaxSatellites();


        int usedINum = 0;
        int visINum = 0;

        //总信噪比
        double sumCn0 = 0.0D;
        double sumSin = 0;
        double sumCos = 0;

        Iterator<GpsSatellite> it = gpsStatus.getSatellites().iterator();
        while (it.hasNext()) {
            GpsSatellite gpsSatellite = it.next();
            float elevation = gpsSatellite.getElevation();
            float snr = gpsSatellite.getSnr();

            if (gpsSatellite.usedInFix()) {
                ++usedINum;
                double azi = gpsSatellite.getAzimuth();
                double ele = gpsSatellite.getElevation();
                double cn0 = gpsSatellite.getSnr();
                double r = ele * Math.PI / 180;
                double rx = azi * Math.PI / 180;
                double tmpCos = cn0 * Math.cos(r);
                sumCn0 += cn0;
                sumCos += tmpCos * Math.cos(rx);
                sumSin += tmpCos * Math.sin(rx);
            }
        }

        visINum = usedINum;

        // With no used satellites every input is 0, which avoids division by zero. The status
        // factor then comes out at about 10·exp(-0.0209/0.43) ≈ 9.5.
        double aveCn0 = (usedINum == 0) ? 0 : sumCn0 / usedINum;
        double sigma = (sumCn0 == 0) ? 0 : sumSin / sumCn0;
        double avgX = (sumCn0 == 0) ? 0 : sumCos / sumCn0;
        double gpsStatusFactor = calcGnssStatusScaleFactor(usedINum, visINum, aveCn0, sigma, avgX);

        return gpsStatusFactor;
    }

    /**
     * Stores the status factor and its time; addLocation ignores it once it is 2000 ms or more
     * older than a fix.
     */
    public void addGnssStatusData(GnssStatus gnssStatus, long curTime) {
        mLastGnssStatusScaleFactor = gnssStatusEvaluate(gnssStatus);
        mLastGnssStatusTime = curTime;
    }

    public void addGpsStatusData(GpsStatus gpsStatus, long curTime) {
        mLastGnssStatusScaleFactor = gnssStatusEvaluate(gpsStatus);
        mLastGnssStatusTime = curTime;
    }

    /**
     * Returns the combined factor, or 10000 when the fix is invalid or the product exceeds 10000.
     */
    public double addLocation(InnerMTLocation location) {
        gpsBasicLoss = gnssBasicEvaluate(location);
        double tmpGpsContinuityScaleFactor = gnssContinuityEvaluate(location);
        // A penalty of 0 gives 1, and -1 gives e ≈ 2.72.
        mLastGnssLocationScaleFactor = Math.exp(Math.abs(gpsBasicLoss));
        // lazy update
        if (tmpGpsContinuityScaleFactor >= 1000.0) {
            mLastGnssContinuityScaleFactor = 1000.0;
        } else {
            mLastGnssContinuityScaleFactor = (mLastGnssContinuityScaleFactor + tmpGpsContinuityScaleFactor) / 2.0;
        }
        // Must run after gnssContinuityEvaluate, which measures the gap from the previous fix's
        // time.
        mLastGnssLocationTime = location.getTimestamp();
        double tmpLastGnssStatusScaleFactor = mLastGnssStatusScaleFactor;
        // A status that is 2000 ms or more older than this fix counts as the worst value, 10.
        if (location.getTimestamp() >= mLastGnssStatusTime &&
                location.getTimestamp() - mLastGnssStatusTime >= 2000) {
            tmpLastGnssStatusScaleFactor = 10.0;
        }

        // Example: status 1.0, location 1.0 and continuity 1.0 give a total of 1.0.
        mLastGnssTotalScaleFactor = tmpLastGnssStatusScaleFactor * mLastGnssLocationScaleFactor *
                mLastGnssContinuityScaleFactor;
        if (mLastGnssTotalScaleFactor > 10000.0 || !isValid) {
            return 10000.0;
        }
        return mLastGnssTotalScaleFactor;
    }

    /**
     * Returns the gap in seconds for gaps up to 5000 ms (1000 ms gives 1.0) and 1000 for longer
     * gaps. It reads the shared state but does not update it.
     */
    public double gnssContinuityEvaluate(InnerMTLocation location) {
        double continuityScaleFactor;

        long delta = location.getTimestamp() - mLastGnssLocationTime;

        if (delta <= 5000) {
            // A repeated or earlier timestamp keeps the previous continuity value.
            if (location.getTimestamp() <= mLastGnssLocationTime) {
                continuityScaleFactor = mLastGnssContinuityScaleFactor;
            } else {
                continuityScaleFactor = (location.getTimestamp() - mLastGnssLocationTime) / 1000.0;
            }
        } else {
            continuityScaleFactor = 1000.0;
        }

        return continuityScaleFactor;
    }

    /**
     * Multiplies three scores that each lie between 0 and 1: sky spread, used-satellite count
     * (curve centred at 5) and average C/N0 (curve centred at 15 dB-Hz). A perfect product of 1
     * maps to 10·exp(-1/0.43) ≈ 0.98, and 0 maps to 10.
     */
    private static double calcGnssStatusScaleFactor(int usedNum, int visNum, double aveCn0, double sigma, double avgX) {
        double directionFactor = 1 - getSigmoidValue(Math.sqrt(sigma * sigma + avgX * avgX), 0.0D, 1.0D, 1.0D, 5.0D, 0.5D, 0.5D);
        double numFactor = getSigmoidValue((double)usedNum, 1.0D, 2.0D, 2.0D, 0.25D, 5.0D, 1.0D) - 1;
        double cn0Factor = getSigmoidValue(aveCn0, 1.0D, 2.0D, 2.0D, 0.25D, 15.0D, 2.5D) - 1;
        double totalFactor = directionFactor * numFactor * cn0Factor;
        return MAX_GSV_SCALE_FACTOR * Math.exp(-totalFactor / 0.43D);
    }

    /**
     * Same computation as the GpsStatus variant, reading satellites by index up to
     * getSatelliteCount.
     */
    public static double gnssStatusEvaluate(GnssStatus gnssStatus) {
        int satCount = gnssStatus.getSatelliteCount();

        int usedINum = 0;
        int visINum = 0;

        double sumCn0 = 0;
        double sumCos = 0;
        double sumSin = 0;
        for (int j = 0; j < satCount; ++j) {

            gnssStatus.getElevationDegrees(j);
            gnssStatus.getCn0DbHz(j);

            if (gnssStatus.usedInFix(j)) {
                ++usedINum;
                double azi = gnssStatus.getAzimuthDegrees(j);
                double ele = gnssStatus.getElevationDegrees(j);
                double cn0 = gnssStatus.getCn0DbHz(j);
                double r = ele * Math.PI / 180;
                double rx = azi * Math.PI / 180;
                double tmpCos = cn0 * Math.cos(r);
                sumCn0 += cn0;
                sumCos += tmpCos * Math.cos(rx);
                sumSin += tmpCos * Math.sin(rx);
            }
        }

        visINum = usedINum;

        double aveCn0 = (usedINum == 0) ? 0 : sumCn0 / usedINum;
        double sigma = (sumCn0 == 0) ? 0 : sumSin / sumCn0;
        double avgX = (sumCn0 == 0) ? 0 : sumCos / sumCn0;
        double gnssStatusFactor = calcGnssStatusScaleFactor(usedINum, visINum, aveCn0, sigma, avgX);

        return gnssStatusFactor;
    }
}
