/*
 * Keeps one mutable CollectorGpsInfo and merges three feeds into it: location fixes through
 * recordLocationInfo, NMEA sentences through dealGpsNmea and satellite counts through
 * dealGpsSatellites. The calls may come in any order. The NMEA and satellite updates overwrite a
 * field only when the new value is positive, so an earlier good reading survives a later sentence
 * that lacks it. The latest fix is also kept as currentLocation.
 */
package com.sankuai.meituan.location.collector.provider;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.location.collector.LocationCollector;
import com.sankuai.meituan.location.collector.utils.Utils;
import com.sankuai.meituan.location.core.logs.LocateLog;

public class CollectorGpsReportInfoCache {

    final String TAG = "CollectorGpsReportInfoCache ";

    CollectorGpsInfo collectorGpsInfo;

    MtLocation currentLocation;

    public CollectorGpsReportInfoCache() {
        collectorGpsInfo = new CollectorGpsInfo();
    }

    /**
     * adjustDOPValue clamps to these bounds, e.g. 120 becomes 99.9 and 0.3 becomes 0.5.
     */
    static final double DOP_MAX = 99.9;
    static final double DOP_MIN = 0.5;

    private double adjustDOPValue(double DOP) {
        if (DOP > DOP_MAX) {
            return DOP_MAX;
        } else if (DOP < DOP_MIN) {
            return DOP_MIN;
        }
        return DOP;
    }

    // A value of the form "front*HEX" is the product of both parts.
    private double computeDOPValue(String aValue) {
        // Empty or whitespace-only input returns 0.0, which dealGpsNmea treats as no reading.
        double returnValue = 0.0;

        if (!TextUtils.isEmpty(aValue)) {
            aValue = aValue.trim();

            if (TextUtils.isEmpty(aValue)) {
                LocateLog.d("str after trim is empty");

                return returnValue;
            }

            String[] tmp = aValue.split("\\*");

            // e.g. "1.5*1A" gives 1.5 × 26 = 39.0, while an empty front such as "*10" keeps the
            // 1.0 base and gives 16.0.
            if (tmp.length > 1) {
                double dopValue = 1.0;

                try {
                    if (tmp[0].length() != 0) {
                        dopValue = 1.0 * Double.parseDouble(tmp[0]);
                    }

                    dopValue *= Integer.parseInt(tmp[1], 16);
                } catch (Throwable e) {
                    // a malformed part leaves the value computed so far
                }

                returnValue = adjustDOPValue(dopValue);
            } else {
                // A plain value that fails to parse throws from here, and the catch in dealGpsNmea
                // absorbs it.
                returnValue = 1.0 * Double.parseDouble(aValue);

                returnValue = adjustDOPValue(returnValue);
            }
        }

        return returnValue;
    }

    /**
     * Maps the locationType extra to 1 for "nlp", 2 for "gms" and 0 for anything else, including
     * the default "gps".
     */
    private int getType(String provider) {
        int type = 0;
        if ("nlp".equals(provider)) {
            type = 1;
        } else if ("gms".equals(provider)) {
            type = 2;
        }
        return type;
    }

    // GGA gives the fix status (field 6) and HDOP (field 8); GSA gives PDOP, HDOP and VDOP (fields 15 to 17).
    public void dealGpsNmea(GpsInfo gpsInfo) {
        if (collectorGpsInfo == null) {
            LocateLog.d(TAG + "dealGpsSatellites dealGpsNmea null");

            return;
        }

        if (gpsInfo == null) {
            LocateLog.d(TAG + "dealGpsNmea nema null");

            return;
        }

        if (TextUtils.isEmpty(gpsInfo.nmea)) {
            LocateLog.d(TAG + "dealGpsNmea nema.nmea null");

            return;
        }

        // The -1 sentinels mark values not found in this sentence. Only positive results are
        // copied below, so a fix status of 0 never replaces an earlier status.
        double hdopTmp = -1.0;
        double pdopTmp = -1.0;
        double vdopTmp = -1.0;
        int gpsstatustmp = -1;

        try {
            if (gpsInfo.nmea.contains("GGA")) {
                String[] tmp = gpsInfo.nmea.split(",");

                if (tmp.length < 9) {
                    LocateLog.d(TAG + "dealGpsNmea $GPGGA have not HDOP");

                    return;
                }

                LocateLog.d(TAG + "tmp[8] " + tmp[8] + " tmp[6] " + tmp[6]);

                hdopTmp = computeDOPValue(tmp[8]);
                gpsstatustmp = Integer.parseInt(tmp[6]);
            }

            if (gpsInfo.nmea.contains("GSA")) {
                String[] tmp = gpsInfo.nmea.split(",");

                if (tmp.length < 17) {
                    LocateLog.d(TAG + "dealGpsNmea $GPGGA have not HDOP");

                    return;
                }

                LocateLog.d(TAG + "tmp[15] " + tmp[15]
                        + " tmp[16] " + tmp[16] + " tmp[17] " + tmp[17]);

                hdopTmp = computeDOPValue(tmp[16]);
                // The last field carries the checksum after '*'. That part is dropped first,
                // because computeDOPValue would otherwise multiply by it, e.g. "1.2*3C" becomes
                // 1.2 rather than 72.0.
                vdopTmp = computeDOPValue(tmp[17].split("\\*")[0]);
                pdopTmp = computeDOPValue(tmp[15]);
            }
        } catch (Throwable e) {
            // values parsed before the failure are still applied
        }

        if (hdopTmp > 0.0) {
            collectorGpsInfo.hdop = hdopTmp;
        }

        if (pdopTmp > 0.0) {
            collectorGpsInfo.pdop = pdopTmp;
        }

        if (vdopTmp > 0.0) {
            collectorGpsInfo.vdop = vdopTmp;
        }

        if (gpsstatustmp > 0) {
            collectorGpsInfo.gpsstatus = gpsstatustmp;
        }

        LocateLog.d(TAG + "dealGpsNmea collectorGpsInfo.hdop " + collectorGpsInfo.hdop
                + " collectorGpsInfo.pdop " + collectorGpsInfo.pdop + " collectorGpsInfo.vdop " + collectorGpsInfo.vdop
                + " collectorGpsInfo.gpsstatus " + collectorGpsInfo.gpsstatus);
    }

    public void dealGpsSatellites(GpsInfo gpsSatellites) {
        if (gpsSatellites == null) {
            LocateLog.d(TAG + "dealGpsSatellites gpsSatellites null");

            return;
        }

        if (collectorGpsInfo == null) {
            LocateLog.d(TAG + "dealGpsSatellites collectorGpsInfo null");

            return;
        }

        // Zero counts are skipped, so an update without data keeps the previous counts.
        if (gpsSatellites.view > 0) {
            collectorGpsInfo.satenum = gpsSatellites.view;
        }

        if (gpsSatellites.available > 0) {
            collectorGpsInfo.usedinfixnum = gpsSatellites.available;
        }

        LocateLog.d(TAG + "collectorGpsInfo.satenum " + collectorGpsInfo.satenum + " collectorGpsInfo.usedinfixnum " + collectorGpsInfo.usedinfixnum
                + " gpsSatellites.view " + gpsSatellites.view + " gpsSatellites.available " + gpsSatellites.available);
    }

    public void recordLocationInfo(MtLocation location) {
        if (location == null) {
            LocateLog.d(TAG + "recordLocationInfo location null");

            return;
        }

        // The fix is stored before the collectorGpsInfo check, so currentLocation still updates
        // when the snapshot is missing.
        currentLocation = location;

        if (collectorGpsInfo == null) {
            LocateLog.d(TAG + "recordLocationInfo collectorGpsInfo null");

            return;
        }

        // Unlike the CollectorGpsInfo constructor, this copies values without checking whether the
        // location has them, so each call replaces every location field. The DOP, status and
        // satellite fields are left as they were.
        collectorGpsInfo.accu = location.getAccuracy();
        collectorGpsInfo.altitude = location.getAltitude();
        collectorGpsInfo.bearing = location.getBearing();
        collectorGpsInfo.speed = location.getSpeed();
        collectorGpsInfo.gpstime = location.getTime();
        collectorGpsInfo.gpslat = location.getLatitude();
        collectorGpsInfo.gpslon = location.getLongitude();
        collectorGpsInfo.ismock = Utils.isMockGps(LocationCollector.getMyContext(), location);
        collectorGpsInfo.devicestartedtime = SystemClock.elapsedRealtime();
        collectorGpsInfo.gpsGotTime = location.getExtras().getLong("gpsGotTime", 0L);
        collectorGpsInfo.type = getType(location.getExtras().getString("locationType", "gps"));
    }
}
