/*
 * Holds the text fields cut from one beacon advert by BeaconAdvertParser.parse, whose identity in
 * equals and hashCode is the name, MAC and tag only; the fingerprint and currentTag can differ
 * between equal objects.
 */
package com.meituan.banma.matrix.beacon.parser;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class BeaconAdvertisingInfo {
    /*信标广播名称*/
    public String deviceName;
    /*信标MAC*/
    public String randomMac;
    /*信标的标签TAG*/
    public String randomNum;
    /*信标的广播指纹*/
    public String fingerPrintOfAdvert;
    /**
     * Not set by the constructor, so it stays null until assigned, and it is left out of equals
     * and hashCode.
     */
    public String currentTag;

    public BeaconAdvertisingInfo(String deviceName, String randomMac, String randomNum, String fingerPrintOfAdvert) {
        this.deviceName = deviceName;
        this.randomMac = randomMac;
        this.randomNum = randomNum;
        this.fingerPrintOfAdvert = fingerPrintOfAdvert;
    }

    /**
     * 指纹之外的信息
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BeaconAdvertisingInfo)) return false;
        BeaconAdvertisingInfo info = (BeaconAdvertisingInfo) o;
        return Objects.equals(deviceName, info.deviceName) &&
                Objects.equals(randomMac, info.randomMac) &&
                Objects.equals(randomNum, info.randomNum);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields equals compares, so equal objects hash alike; the fields
        // are public and mutable, so changing one while the object is a hash key makes it
        // unfindable.
        return Objects.hash(deviceName, randomMac, randomNum);
    }

    @Override
    public String toString() {
        return "BeaconAdvertisingInfo{deviceName='" + deviceName +
                "', randomMac='" + randomMac +
                "', randomNum='" + randomNum +
                "', fingerPrintOfAdvert='" + fingerPrintOfAdvert +
                "', currentTag='" + currentTag + "'}";
    }
}
