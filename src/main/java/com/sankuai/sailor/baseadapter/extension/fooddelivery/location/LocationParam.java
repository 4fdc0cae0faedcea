/*
 * Serializable value holder for a coordinate pair kept as strings, plus an optional second pair;
 * toString prints all four fields, with unset ones shown as null.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.location;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LocationParam implements Serializable {
    public String latitude;
    public String longitude;
    public String actualLatitude;
    public String actualLongitude;

    public LocationParam() {
    }

    @Override
    public String toString() {
        return "{latitude:" + latitude + ", longitude:" + longitude + ", actualLatitude:" + actualLatitude + ", actualLongitude:" + actualLongitude + '}';
    }

    /**
     * Leaves actualLatitude and actualLongitude null; the no-argument constructor leaves all four
     * null.
     */
    public LocationParam(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LocationParam(String latitude, String longitude, String actualLatitude, String actualLongitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.actualLatitude = actualLatitude;
        this.actualLongitude = actualLongitude;
    }
}
