/*
 * Autofocus callback that ignores both the focus result and the camera.
 */
package com.sankuai.sailor.camera;

import android.hardware.Camera;

public final class NoOpAutoFocusCallback implements Camera.AutoFocusCallback {
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
