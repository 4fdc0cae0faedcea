/*
 * Builds a camera position from a message that either carries a whole camera position or only a
 * target point with an optional zoom. For a target point, bearing and tilt come from the
 * renderer's current camera. Zoom comes from the message when it is positive and from the current
 * camera otherwise. Returns null for any other message type, or when a point-type message has no
 * LatLng.
 */
package com.sankuai.meituan.mapsdk.core.camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public final class LatLngCameraUpdate {

    @NonNull
    public final CameraUpdateMessage message;

    public LatLngCameraUpdate(@NonNull CameraUpdateMessage message) {
        this.message = message;
    }

    @Nullable
    public final CameraPosition computeCameraPosition(@NonNull MapRenderer renderer) {
        CameraPosition cameraPosition = null;
        // check the type of camera update message
        if (message.type == CameraUpdateMessage.CameraUpdateType.NEW_CAMERA_POSITION
                || message.type == CameraUpdateMessage.CameraUpdateType.NEW_CAMERA_POSITION_WITH_PADDING) {
            // The message's own position is returned as given, without reading the renderer.
            cameraPosition = message.cameraPosition;
        } else if (message.type == CameraUpdateMessage.CameraUpdateType.NEW_LATLNG
                || message.type == CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_ZOOM) {
            // check if a target LatLng is provided
            if (message.latLng != null) {
                float zoom = message.zoom;
                float bearing = 0.0f;
                float tilt = 0.0f;
                // use zoom from old camera position if non was provide via message (NEW_LATLNG)
                CameraPosition _cameraPosition = renderer.getCameraPosition();
                if (_cameraPosition != null) {
                    // A zoom of zero or below counts as not given. Example: message zoom 0 with
                    // current zoom 15.5 yields 15.5, while message zoom 12 stays 12.
                    if (zoom <= 0.0f) {
                        zoom = _cameraPosition.zoom;
                    }
                    bearing = _cameraPosition.bearing;
                    tilt = _cameraPosition.tilt;
                } else {
                    // Without a current camera, zoom becomes 10 whatever the message held, and
                    // bearing and tilt stay 0.
                    MapLog.error("cameraPosition is null in changeLatLng");
                    // fall back to a default zoom level
                    zoom = 10.0f;
                }
                cameraPosition = new CameraPosition.Builder()
                        .target(message.latLng)
                        .zoom(zoom)
                        .bearing(bearing)
                        .tilt(tilt)
                        .build();
            }
        }
        return cameraPosition;
    }

}
