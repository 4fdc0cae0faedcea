/*
 * Maps the four zoom message types to a camera position that carries a new zoom, with bearing and
 * tilt set to NaN. ZOOM_IN and ZOOM_OUT step the renderer's current zoom by one. ZOOM_BY adds the
 * message's zoomAmount and may set a target from a screen focus point. ZOOM_TO uses the message
 * zoom directly. The relative types need a current camera and return null without one, as do
 * unmatched types.
 */
package com.sankuai.meituan.mapsdk.core.camera;

import android.graphics.Point;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * 变焦时相机更新容器
 */
public final class ZoomCameraUpdate {

    @NonNull
    public final CameraUpdateMessage message;

    public ZoomCameraUpdate(@NonNull CameraUpdateMessage message) {
        this.message = message;
    }

    public final CameraPosition computeCameraPosition(MapRenderer renderer) {
        CameraPosition cameraPosition = null;

        // check the type of camera update message
        if (message.type == CameraUpdateMessage.CameraUpdateType.ZOOM_IN) {
            CameraPosition oldCameraPostion = renderer.getCameraPosition();
            // Example: a current zoom of 14.0 yields 15.0. No clamping to a zoom range happens
            // here.
            if (oldCameraPostion != null) {
                // create a new CameraPosition
                cameraPosition = new CameraPosition.Builder()
                        .bearing(Float.NaN)
                        .tilt(Float.NaN)
                        .zoom(oldCameraPostion.zoom + 1)
                        .build();
            }
        } else if (message.type == CameraUpdateMessage.CameraUpdateType.ZOOM_OUT) {
            CameraPosition oldCameraPostion = renderer.getCameraPosition();
            if (oldCameraPostion != null) {
                // create a new CameraPosition
                cameraPosition = new CameraPosition.Builder()
                        .bearing(Float.NaN)
                        .tilt(Float.NaN)
                        .zoom(oldCameraPostion.zoom - 1)
                        .build();
            }
        } else if (message.type == CameraUpdateMessage.CameraUpdateType.ZOOM_BY) {
            CameraPosition oldCameraPostion = renderer.getCameraPosition();
            if (oldCameraPostion != null) {
                Point focus = message.focus;
                LatLng target = oldCameraPostion.target;
                // With a focus point, the target is the LatLng under that screen point. Example:
                // focus (300, 400) with zoomAmount -2 from zoom 16 gives zoom 14 toward that
                // location. Without a focus point, the builder gets a null target.
                if (focus != null) {
                    LatLng _target = renderer.getLatLngByScreenCoordinate(new PointF(focus.x, focus.y));
                    target = _target;
                }
                // create a new CameraPosition
                cameraPosition = new CameraPosition.Builder()
                        .target(focus != null ? target : null)
                        .bearing(Float.NaN)
                        .tilt(Float.NaN)
                        .zoom(oldCameraPostion.zoom + message.zoomAmount)
                        .build();
            }
        } else if (message.type == CameraUpdateMessage.CameraUpdateType.ZOOM_TO) {
            // create a new CameraPosition
            cameraPosition = new CameraPosition.Builder()
                    .bearing(Float.NaN)
                    .tilt(Float.NaN)
                    .zoom(message.zoom)
                    .build();
        }

        return cameraPosition;
    }

}
