/*
 * Constant names for locator events: TYPE and STEP are keys, the TYPE values name a location
 * source and the LOCATION values name a step.
 */
package com.sankuai.meituan.location.collector.locator;

public class LocatorEvent {
    public static final String TYPE = "type";
    public static final String STEP = "step";

    public static final int TYPEGPS = 0; // GPS
    public static final int TYPEGEAR = 1;
    public static final int TYPEGOOGLE = 2;
    public static final int TYPEPASSIVEGPS = 3;
    public static final int TYPEINERTIAL = 4;
    /**
     * Step codes reuse 0 to 4 like the type codes, so a value only has meaning next to its key.
     */
    public static final int LOCATIONSTARTING = 0;
    public static final int LOCATIONGETLOCATION = 1;
    public static final int LOCATIONGETGPSNMEA = 2;
    public static final int LOCATIONGETGPSSATELLITES = 3;
    public static final int LOCATIONSTOP = 4;
    public static final int LOCATIONINERTIAL = 5;
}
