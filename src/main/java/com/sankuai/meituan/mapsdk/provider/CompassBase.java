/*
 * Defines the compass data record (region, city id, regeo URL) and the callback slot that
 * subclasses notify.
 */
package com.sankuai.meituan.mapsdk.provider;

public abstract class CompassBase {

    public static final class CompassData {
        public String region = "";
        public String cityId = "";
        public String regeoUrl = "";
    }

    public CompassCallback callback = null;
}
