/*
 * Holds one GPS fix snapshot: position, motion and accuracy taken from an MtLocation, plus DOP
 * values, fix status and satellite counts that CollectorGpsReportInfoCache writes into its
 * package-private fields.
 */
package com.sankuai.meituan.location.collector.provider;

import android.os.SystemClock;

import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.location.collector.LocationCollector;
import com.sankuai.meituan.location.collector.utils.Utils;

public class CollectorGpsInfo {

    /**
     * Dilution-of-precision values parsed from NMEA; each is kept clamped to the range 0.5 to 99.9
     * when set by the cache.
     */
    double hdop;
    double pdop;
    double vdop;

    double gpslat;

    double gpslon;

    double altitude;

    float accu;

    float speed;

    float bearing;

    long gpstime;

    int gpsstatus;

    int satenum;

    int usedinfixnum;

    boolean ismock;

    long devicestartedtime;

    long gpsage;

    long gpsGotTime;

    /**
     * 0 for the default "gps" provider, 1 for "nlp" and 2 for "gms", as mapped by the cache.
     */
    int type;

    public CollectorGpsInfo() {
    }

    /**
     * Accuracy, altitude, bearing and speed are copied only when the location reports them, so
     * missing ones stay 0. devicestartedtime is the boot clock at construction, not at the fix.
     * gpsGotTime is 0 when the extra is absent, and type is left at 0.
     */
    public CollectorGpsInfo(MtLocation location) {
        if (location.hasAccuracy()) {
            accu = location.getAccuracy();
        }

        if (location.hasAltitude()) {
            altitude = location.getAltitude();
        }

        if (location.hasBearing()) {
            bearing = location.getBearing();
        }

        if (location.hasSpeed()) {
            speed = location.getSpeed();
        }

        gpstime = location.getTime();

        gpslat = location.getLatitude();

        gpslon = location.getLongitude();

        ismock = Utils.isMockGps(LocationCollector.getMyContext(), location);

        devicestartedtime = SystemClock.elapsedRealtime();

        gpsGotTime = location.getExtras().getLong("gpsGotTime", 0L);
    }
}
