/*
 * Holds the fields parseVBeacon decodes from a verified virtual-beacon advert.
 */
package com.meituan.banma.matrix.beacon.parser;

import androidx.annotation.Keep;

@Keep
public class VBeaconInfo {
    public static final String BLE_MATCH_UUID_PREFIX = "2603";
    public int appId;
    public int version;
    public long poiId;
    public String sourcePoiDeviceId;
}
