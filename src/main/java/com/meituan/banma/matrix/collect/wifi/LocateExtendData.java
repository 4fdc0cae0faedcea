/*
 * Holds one WiFi report record. The constructor copies position, accuracy, speed, bearing,
 * altitude, provider and fix time from an Android Location. WifiTracker then fills the scan list,
 * event label, WiFi, screen and foreground state and device make before passing the record to the
 * report service. @Keep stops code shrinking from removing or renaming the public fields.
 */
package com.meituan.banma.matrix.collect.wifi;

import android.location.Location;

import androidx.annotation.Keep;

import com.meituan.banma.matrix.base.time.AppClock;

import java.util.List;

@Keep
public class LocateExtendData {
    public float accuracy = 0.0f;
    public float bearing;
    public String deviceBrand;
    public double direction;
    public String event;
    public boolean isWifiEnable;
    public boolean isWifiScanAlwaysEnable;
    public double latitude = 0.0d;
    public double longitude = 0.0d;
    public String manufacturer;
    public int screenState;
    public float speed = 0.0f;
    /**
     * Stamped when the object is built, separately from locationTime, which is when the fix itself
     * was taken.
     */
    public long time = AppClock.currentTimeMillis();
    public List<String> wifiInfo;
    public long wifiFetchTime;
    public String provider;
    public long locationTime;
    public double altitude;
    public int appForeground;

    public LocateExtendData(Location location) {
        // With a null location, the coordinates, accuracy and speed stay 0 and provider stays
        // null, but a record is still produced.
        if (location != null) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            this.provider = location.getProvider();
            this.accuracy = location.getAccuracy();
            this.speed = location.getSpeed();
            this.locationTime = location.getTime();
            this.bearing = location.getBearing();
            // Direction is not taken from the location; it is set to 0, and bearing carries the
            // heading.
            this.direction = 0;
            this.altitude = location.getAltitude();
        }
    }
}
