/*
 * Receives sensor orientation callbacks on behalf of a CameraOrientationController and keeps its
 * camera view current. Each callback re-reads the display rotation and updates the controller and
 * the view's display orientation only when that rotation has changed. It then snaps the raw angle
 * to a quarter turn and reports it as the device orientation, unless auto-rotate is on and the
 * angle is upside down.
 */
package com.meituan.android.edfu.camerainterface.cameraOrientation;

import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

public final class DisplayOrientationListener extends OrientationEventListener {
    public final CameraOrientationController controller;

    public DisplayOrientationListener(CameraOrientationController cameraOrientationController, Context context) {
        super(context);
        this.controller = cameraOrientationController;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // -1 is the unknown-orientation value, sent for example when the device lies nearly flat;
        // such events change nothing.
        if (orientation != -1) {
            CameraOrientationController cameraOrientationController = this.controller;
            // display is null before start and after stop, so callbacks in those states do
            // nothing.
            if (cameraOrientationController.display != null) {
                int rotation = cameraOrientationController.display.getRotation();
                if (cameraOrientationController.rotation != rotation) {
                    cameraOrientationController.rotation = rotation;
                    cameraOrientationController.cameraView.setDisplayOrientation(CameraOrientationController.ROTATION_DEGREES.get(rotation));
                }
                // Round to the nearest multiple of 90 degrees
                int degrees = ((orientation + 45) / 90) * 90;
                boolean autoRotate = false;
                try {
                    // If the setting is missing, the exception is swallowed and auto-rotate counts
                    // as off, so 180 is still reported.
                    if (1 == Settings.System.getInt(cameraOrientationController.context.getContentResolver(), "accelerometer_rotation")) {
                        autoRotate = true;
                    }
                } catch (Settings.SettingNotFoundException ignored) {
                }
                // With auto-rotate on, the upside-down orientation is ignored
                if (autoRotate && degrees % 360 == 180) {
                    return;
                }
                // Examples: 44 gives 0, 46 gives 90, and 350 gives 360, which the modulo turns
                // into 0.
                cameraOrientationController.cameraView.setDeviceOrientation(degrees % 360);
                return;
            }
            return;
        }
    }
}
