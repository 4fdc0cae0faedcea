package com.sankuai.xm.im.message.bean;

import java.util.Map;

/**
 * A location; msgType 9: latitude, longitude and the extra values sent with it.
 */
public class LocationMessage extends ChatMessage2 {
    public double latitude;
    public double longitude;
    public Map<String, Object> extraMap;

    public LocationMessage() {
        setMsgType(9);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    public void setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    @Override
    public void copyFrom(Message2 origin) {
        super.copyFrom(origin);
        if (origin instanceof LocationMessage) {
            LocationMessage other = (LocationMessage) origin;
            latitude = other.latitude;
            longitude = other.longitude;
            extraMap = other.extraMap;
        }
    }
}
