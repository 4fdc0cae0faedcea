// Stand-in for the map SDK's camera move (the map SDK is outside this project).
package com.sankuai.meituan.mapsdk.maps;

public class CameraUpdate {
    private final CameraUpdateMessage message;

    public CameraUpdate(CameraUpdateMessage message) {
        this.message = message;
    }

    public CameraUpdateMessage getCameraUpdateMessage() {
        return message;
    }
}
