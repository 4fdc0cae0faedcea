/*
 * Reads satellite status through the legacy GpsStatus interface and sends it to the engine as the
 * same parallel arrays the GNSS callback in GPSManager uses. It shares that GPSManager's proxied
 * location manager through the reference it holds.
 */
package com.meituan.android.common.pos.manager;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.os.SystemClock;

import com.meituan.android.common.pos.EngineInstance;

import java.util.Iterator;

class SatelliteStatusListener implements GpsStatus.Listener {
    final GPSManager gpsManager;
    public SatelliteStatusListener(GPSManager gpsManager) {
        this.gpsManager = gpsManager;

    }
    @Override
    public void onGpsStatusChanged(int event) {
        // Only satellite-status events are handled. A null status, or a failure while reading it,
        // skips the update.
        if(event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            GpsStatus gpsStatus = null;
            try {
                gpsStatus = gpsManager.mLocationManager.getGpsStatus(null);
            } catch (Throwable t) {
            }
            if(gpsStatus == null) {
                return;
            }
            // Arrays are sized to the maximum, not to the satellites listed. With a maximum of 32
            // and 10 listed, entries 10 to 31 stay 0 and false, and 10 is reported.
            int svCount = gpsStatus.getMaxSatellites();
            Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();

            float[] args1 = new float[svCount];
            float[] args2 = new float[svCount];
            float[] arags3 = new float[svCount];
            int[] args4 = new int[svCount];
            float[] args5 = new float[svCount];
            int[] args6 = new int[svCount];
            boolean[] args7 = new boolean[svCount];
            int index = 0;
            try {
                // Stops at the array size, so a longer list cannot overflow. If iteration throws,
                // the entries filled so far are still sent.
                while (iters.hasNext() && index < svCount) {
                    GpsSatellite satellite = iters.next();
                    arags3[index] = satellite.getSnr();
                    args1[index] = satellite.getAzimuth();
                    args7[index] = satellite.usedInFix();
                    args6[index] = satellite.getPrn();
                    args5[index] = satellite.getElevation();
                    // Carrier frequency and constellation type are not read from this interface,
                    // so 0 is sent for both.
                    args2[index] = 0;
                    args4[index] = 0;
                    index++;
                }
            } catch (Throwable t) {
            }
            EngineInstance.getInstance().SetGPGSVData(index, args1, args2, arags3, args4,
                    args5, args6, args7, System.currentTimeMillis(),
                    SystemClock.elapsedRealtime());

        }
    }
}
