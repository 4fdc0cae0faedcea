// Stand-in for the map SDK's camera move factory (the map SDK is outside this project).
package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    private static CameraUpdate update(CameraUpdateMessage.CameraUpdateType type) {
        CameraUpdateMessage message = new CameraUpdateMessage();
        message.type = type;
        return new CameraUpdate(message);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        CameraUpdate update = update(CameraUpdateMessage.CameraUpdateType.NEW_LATLNG);
        update.getCameraUpdateMessage().latLng = latLng;
        return update;
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        CameraUpdate update = update(CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_ZOOM);
        update.getCameraUpdateMessage().latLng = latLng;
        update.getCameraUpdateMessage().zoom = zoom;
        return update;
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CameraUpdate update = update(CameraUpdateMessage.CameraUpdateType.NEW_CAMERA_POSITION);
        update.getCameraUpdateMessage().cameraPosition = position;
        return update;
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdate update = update(CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS);
        CameraUpdateMessage message = update.getCameraUpdateMessage();
        message.latLngBounds = bounds;
        message.paddingLeft = message.paddingRight = message.paddingTop = message.paddingBottom = padding;
        return update;
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        CameraUpdate update = update(CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS_RECT);
        CameraUpdateMessage message = update.getCameraUpdateMessage();
        message.latLngBounds = bounds;
        message.paddingLeft = left;
        message.paddingRight = right;
        message.paddingTop = top;
        message.paddingBottom = bottom;
        return update;
    }

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdate update = update(CameraUpdateMessage.CameraUpdateType.ZOOM_TO);
        update.getCameraUpdateMessage().zoom = zoom;
        return update;
    }

    public static CameraUpdate zoomBy(float amount) {
        CameraUpdate update = update(CameraUpdateMessage.CameraUpdateType.ZOOM_BY);
        update.getCameraUpdateMessage().zoomAmount = amount;
        return update;
    }

    public static CameraUpdate zoomIn() {
        return update(CameraUpdateMessage.CameraUpdateType.ZOOM_IN);
    }

    public static CameraUpdate zoomOut() {
        return update(CameraUpdateMessage.CameraUpdateType.ZOOM_OUT);
    }
}
