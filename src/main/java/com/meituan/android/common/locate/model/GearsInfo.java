package com.meituan.android.common.locate.model;

import com.meituan.android.common.locate.MtLocation;

/** A located point kept in the location cache under its geohash: GPS_GEO, a reverse-geocoded fix. */
public class GearsInfo {

    public enum GearsType {
        GPS_GEO;

        /** The kind's name in the geo record store's insert report. */
        public String getType() {
            return name();
        }
    }

    private GearsType gearsType;
    private MtLocation location;
    private String geoHash;
    private String wifiType;

    public GearsType getGearsType() { return gearsType; }
    public void setGearsType(GearsType gearsType) { this.gearsType = gearsType; }
    public MtLocation getLocation() { return location; }
    public void setLocation(MtLocation location) { this.location = location; }
    public String getGeoHash() { return geoHash; }
    public void setGeoHash(String geoHash) { this.geoHash = geoHash; }
    public String getWifiType() { return wifiType; }
    public void setWifiType(String wifiType) { this.wifiType = wifiType; }
}
