/*
 * Carries the GSV strings and GSA string that SatelliteTracker.getSatelliteInfo fills.
 */
package com.meituan.banma.matrix.collect.satellite;

import androidx.annotation.Keep;

@Keep
public class SatelliteBean {
    public String[] gsv;
    public String gsa;
}
