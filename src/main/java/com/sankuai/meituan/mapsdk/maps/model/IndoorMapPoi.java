/*
 * Extends MapPoi with a building id and building name, and also fills the inherited floorName
 * field.
 */
package com.sankuai.meituan.mapsdk.maps.model;

public class IndoorMapPoi extends MapPoi {

    public final String buildingId;
    public final String buildingName;

    /**
     * Relies on MapPoi's no-argument constructor, so position and poiId keep whatever defaults
     * MapPoi gives them.
     */
    public IndoorMapPoi(String buildingId, String buildingName, String floorName) {
        this.buildingId = buildingId;
        this.buildingName = buildingName;
        this.floorName = floorName;
    }

    public IndoorMapPoi(String buildingId, String buildingName, String floorName, double latitude, double longitude, String poiId) {
        super(latitude, longitude, poiId);
        this.buildingId = buildingId;
        this.buildingName = buildingName;
        this.floorName = floorName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    @Override
    public String toString() {
        // Joins four fields with hyphens; for example, B1, Mall, F2 and Cafe give B1-Mall-F2-Cafe,
        // and a null field prints as null.
        return buildingId + "-" + buildingName + "-" + floorName + "-" + name;
    }
}
