// Stand-in for the map SDK's location type (the map SDK is outside this project): a fix that the
// map shows as "my location".
package com.sankuai.meituan.mapsdk.maps.model;

public interface MapLocation {
    float getAccuracy();

    double getAltitude();

    float getBearing();

    double getLatitude();

    double getLongitude();

    float getSpeed();
}
