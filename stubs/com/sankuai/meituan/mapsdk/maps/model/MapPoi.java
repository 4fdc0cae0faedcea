// Stand-in for the map SDK's tapped point of interest (the map SDK is outside this project).
package com.sankuai.meituan.mapsdk.maps.model;

public class MapPoi {
    public double latitude;
    public double longitude;
    public String name;
    public String id;
    public String parentId;
    public String extraData;
    public int floorNum;
    public String floorName;
    public String indoorId;
    private String dataSource;
    private String renderKind;
    private String renderSourceLayer;

    public MapPoi() {
    }

    public MapPoi(double latitude, double longitude, String id) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.id = id;
    }

    public MapPoi(double latitude, double longitude, String name, String id, String parentId, String extraData,
            int floorNum, String floorName, String indoorId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.id = id;
        this.parentId = parentId;
        this.extraData = extraData;
        this.floorNum = floorNum;
        this.floorName = floorName;
        this.indoorId = indoorId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getParentID() {
        return parentId;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getFloorNum() {
        return floorNum;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getIndoorId() {
        return indoorId;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void dataSource(String source) {
        dataSource = source;
    }

    public String getRenderKind() {
        return renderKind;
    }

    public void renderKind(String kind) {
        renderKind = kind;
    }

    public String getRenderSourceLayer() {
        return renderSourceLayer;
    }

    public void renderSourceLayer(String layer) {
        renderSourceLayer = layer;
    }
}
