/*
 * Moves the camera by a pixel offset for SCROLL_BY messages. It projects the current target to the
 * screen, shifts that point by the message's x and y pixels, and projects the result back to a
 * LatLng that becomes the new target. Bearing, tilt and zoom are read from the renderer, so only
 * the target changes. Other types, or a missing current camera, give null.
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
 * 滚动时相机更新容器
 */
public final class ScrollCameraUpdate {

    @NonNull
    public final CameraUpdateMessage message;

    public ScrollCameraUpdate(@NonNull CameraUpdateMessage message) {
        this.message = message;
    }

    public final CameraPosition computeCameraPosition(MapRenderer renderer) {
        CameraPosition cameraPosition = null;

        // check the type of camera update message
        if (message.type == CameraUpdateMessage.CameraUpdateType.SCROLL_BY) {
            CameraPosition currentPosition = renderer.getCameraPosition();
            if (currentPosition == null) {
                return null;
            }
            Point centerPoint = renderer.getScreenCoordinateByLatLng(currentPosition.target);
            // The projected point is shifted in place. Example: a target at (540, 960) with xPixel
            // 100 and yPixel -50 becomes (640, 910).
            centerPoint.x += message.xPixel;
            centerPoint.y += message.yPixel;
            LatLng latLng = renderer.getLatLngByScreenCoordinate(new PointF(centerPoint.x, centerPoint.y));
            // If the shifted point cannot be converted back to a LatLng, the renderer's current
            // center is used as the target.
            if (latLng == null) {
                latLng = renderer.getCenter();
            }

            // create a new CameraPosition
            cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .bearing((float) renderer.getBearing())
                    .tilt((float) renderer.getPitch())
                    .zoom((float) renderer.getZoom())
                    .build();
        }

        return cameraPosition;
    }

}
