/*
 * Holds one satellite's entry from a GNSS status report. The entry records the satellite id, its
 * constellation, signal strength, almanac and ephemeris flags, whether it was used in the fix, and
 * its position in the sky. It also has carrier-frequency and SBAS fields that keep their defaults
 * until set. The constructor fills the core values, and getters and setters expose each field one
 * to one. toGSV renders the entry as one comma-separated record for export.
 */
package com.meituan.banma.matrix.collect.satellite.model;

import com.meituan.banma.matrix.collect.satellite.SatelliteUtils;

import java.util.Locale;

public class SatelliteStatus {

    int svid;// 卫星Id
    GnssType gnssType;// 卫星系统类型
    /**
     * Boxed Float and Boolean fields accept null from the constructor or setters; callers of the
     * getters must allow for that.
     */
    Float cn0DbHz;// 载噪比
    Boolean hasAlmanac;// 是否有对应卫星历书
    boolean hasEphemeris;// 是否有对应卫星星历
    Boolean usedInFix;// 是否用于定位上
    Float elevationDegrees;// 仰角
    Float azimuthDegrees;// 方位角

    /**
     * These three fields are not constructor arguments, so they read false, 0 and UNKNOWN until
     * their setters are called.
     */
    Boolean hasCarrierFrequency = false;// 是否有载波频率
    Float carrierFrequencyHz = 0f;// 载波频率
    SbasType sbasType = SbasType.UNKNOWN;

    public SatelliteStatus(int svid, GnssType gnssType, Float cn0DbHz, Boolean hasAlmanac, boolean hasEphemeris, Boolean usedInFix, Float elevationDegrees, Float azimuthDegrees) {
        this.svid = svid;
        this.gnssType = gnssType;
        this.cn0DbHz = cn0DbHz;
        this.hasAlmanac = hasAlmanac;
        this.hasEphemeris = hasEphemeris;
        this.usedInFix = usedInFix;
        this.elevationDegrees = elevationDegrees;
        this.azimuthDegrees = azimuthDegrees;
    }

    public Float getAzimuthDegrees() {
        return azimuthDegrees;
    }

    public Float getCarrierFrequencyHz() {
        return carrierFrequencyHz;
    }

    public Float getCn0DbHz() {
        return cn0DbHz;
    }

    public Float getElevationDegrees() {
        return elevationDegrees;
    }

    public GnssType getGnssType() {
        return gnssType;
    }

    public Boolean getHasAlmanac() {
        return hasAlmanac;
    }

    public Boolean getHasCarrierFrequency() {
        return hasCarrierFrequency;
    }

    public SbasType getSbasType() {
        return sbasType;
    }

    public int getSvid() {
        return svid;
    }

    public Boolean getUsedInFix() {
        return usedInFix;
    }

    public boolean isHasEphemeris() {
        return hasEphemeris;
    }

    public void setAzimuthDegrees(Float azimuthDegrees) {
        this.azimuthDegrees = azimuthDegrees;
    }

    public void setCarrierFrequencyHz(Float carrierFrequencyHz) {
        this.carrierFrequencyHz = carrierFrequencyHz;
    }

    public void setCn0DbHz(Float cn0DbHz) {
        this.cn0DbHz = cn0DbHz;
    }

    public void setElevationDegrees(Float elevationDegrees) {
        this.elevationDegrees = elevationDegrees;
    }

    public void setGnssType(GnssType gnssType) {
        this.gnssType = gnssType;
    }

    public void setHasAlmanac(Boolean hasAlmanac) {
        this.hasAlmanac = hasAlmanac;
    }

    public void setHasCarrierFrequency(Boolean hasCarrierFrequency) {
        this.hasCarrierFrequency = hasCarrierFrequency;
    }

    public void setHasEphemeris(boolean hasEphemeris) {
        this.hasEphemeris = hasEphemeris;
    }

    public void setSbasType(SbasType sbasType) {
        this.sbasType = sbasType;
    }

    public void setSvid(int svid) {
        this.svid = svid;
    }

    public void setUsedInFix(Boolean usedInFix) {
        this.usedInFix = usedInFix;
    }

    /**
     * Returns svid, elevation, azimuth and cn0 with two decimals, then the integer code
     * SatelliteUtils.getGnssType gives for the constellation. For example, svid 12, elevation
     * 45.5, azimuth 120.25 and cn0 38 give "12,45.50,120.25,38.00," followed by that code.
     * Locale.US keeps the decimal separator a dot on every device locale. A null float field
     * prints as "null".
     */
    public String toGSV() {
        return String.format(Locale.US, "%d,%.2f,%.2f,%.2f,%d", svid,
                elevationDegrees,
                azimuthDegrees,
                cn0DbHz,
                SatelliteUtils.getGnssType(this.gnssType));
    }
}
