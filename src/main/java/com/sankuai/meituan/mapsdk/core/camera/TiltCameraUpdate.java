/*
 * Produces a camera position for CHANGE_TILT messages that sets only the tilt from the message,
 * leaving bearing and zoom as NaN and no target. Any other message type yields null. No renderer
 * is needed because nothing is read from the current camera.
 */
package com.sankuai.meituan.mapsdk.core.camera;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

/**
 * 倾斜camera更新容器
 */
public final class TiltCameraUpdate {

    @NonNull
    public final CameraUpdateMessage message;

    public TiltCameraUpdate(@NonNull CameraUpdateMessage message) {
        this.message = message;
    }

    public final CameraPosition computeCameraPosition() {
        CameraPosition cameraPosition = null;

        // check the type of camera update message
        if (message.type == CameraUpdateMessage.CameraUpdateType.CHANGE_TILT) {
            // create a new CameraPosition
            cameraPosition = new CameraPosition.Builder()
                    .bearing(Float.NaN)
                    .tilt(message.tilt)
                    .zoom(Float.NaN)
                    .build();
        }

        return cameraPosition;
    }

}
