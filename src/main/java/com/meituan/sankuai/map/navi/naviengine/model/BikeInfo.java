/*
 * Carries a single bike type code, 0 under the no-arg constructor. @Keep keeps the field from
 * being removed or renamed by shrinking.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class BikeInfo {
    @Keep
    private int bikeType = 0;

    public BikeInfo() {
    }

    public BikeInfo(int bikeType) {
        this.bikeType = bikeType;
    }

    public int getBikeType() {
        return this.bikeType;
    }

    public void setBikeType(int bikeType) {
        this.bikeType = bikeType;
    }
}
