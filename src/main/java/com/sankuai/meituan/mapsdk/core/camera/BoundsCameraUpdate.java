/*
 * Turns a bounds-type camera update message into a camera position by asking the renderer to fit
 * the message's LatLngBounds inside the view with padding. The two plain bounds types pad by the
 * message's four edge paddings. The pixel-sized type first insets the view so the bounds are
 * fitted into a centered width-by-height box. The boolean passed to the renderer is true only for
 * the plain types. Any other type, or a null fit, falls back to the renderer's current camera, so
 * the result is null only if that is null too.
 */
package com.sankuai.meituan.mapsdk.core.camera;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

public final class BoundsCameraUpdate {

    @NonNull
    public final CameraUpdateMessage message;

    public BoundsCameraUpdate(@NonNull CameraUpdateMessage message) {
        this.message = message;
    }

    public final CameraPosition computeCameraPosition(MapRenderer renderer) {
        CameraPosition cameraPosition = null;
        if (message.type == CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS
                || message.type == CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS_RECT) {
            // Padding order is left, top, right, bottom, and all three calls to
            // cameraForLatLngBounds use this order.
            int[] boundsPadding = new int[]{
                    message.paddingLeft,
                    message.paddingTop,
                    message.paddingRight,
                    message.paddingBottom
            };
            cameraPosition = renderer.cameraForLatLngBounds(message.latLngBounds, boundsPadding, true);

        } else if (message.type == CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS_WITH_PIXEL) {
            int targetWidth = message.width;
            int targetHeight = message.height;
            int offsetWidth = renderer.getMapWidth();
            int offSetHeight = renderer.getMapHeight();
            // The requested box must be positive and strictly smaller than the map in both
            // dimensions; otherwise the box is ignored and only the message paddings apply.
            boolean isPixelValid = true;
            if (targetWidth <= 0 || targetHeight <= 0) {
                isPixelValid = false;
            }
            if (targetWidth >= offsetWidth || targetHeight >= offSetHeight) {
                isPixelValid = false;
            }
            // Example: a 1080x1920 map with a 600x800 target gives leftBorder (1080-600)/2 = 240
            // and topBorder (1920-800)/2 = 560. Integer division drops an odd pixel. The borders
            // are computed even for an invalid box but are used only in the valid branch.
            int leftBorder = (offsetWidth - targetWidth) / 2;
            int topBorder = (offSetHeight - targetHeight) / 2;
            if (isPixelValid) {
                // center the target pixel area inside the map
                LatLngBounds latLngBounds = message.latLngBounds;
                // The same horizontal border is added on left and right, and the same vertical
                // border on top and bottom, so the message padding applies inside the centered
                // box.
                int[] boundsPadding = new int[]{
                        leftBorder + message.paddingLeft,
                        topBorder + message.paddingTop,
                        leftBorder + message.paddingRight,
                        topBorder + message.paddingBottom
                };
                cameraPosition = renderer.cameraForLatLngBounds(latLngBounds, boundsPadding, false);
            } else {
                int[] boundsPadding = new int[]{
                        message.paddingLeft,
                        message.paddingTop,
                        message.paddingRight,
                        message.paddingBottom
                };
                cameraPosition = renderer.cameraForLatLngBounds(message.latLngBounds, boundsPadding, false);
            }
        }

        // if the cameraPosition is null, use the current position
        if (cameraPosition == null) {
            cameraPosition = renderer.getCameraPosition();
        }

        return cameraPosition;
    }

}
