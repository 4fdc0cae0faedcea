/*
 * Holds a building id and a floor name as final fields set once in the constructor, with no null
 * checks.
 */
package com.sankuai.meituan.mapsdk.maps.model;

public class IndoorInfo {

    public final String buildingId;
    public final String floorName;

    public IndoorInfo(String buildingId, String floorName) {
        this.buildingId = buildingId;
        this.floorName = floorName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getFloorName() {
        return floorName;
    }
}
