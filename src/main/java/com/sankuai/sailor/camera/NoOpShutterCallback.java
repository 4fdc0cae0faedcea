/*
 * Shutter callback that does nothing, used as takePicture's shutter argument.
 */
package com.sankuai.sailor.camera;

import android.hardware.Camera;

public final class NoOpShutterCallback implements Camera.ShutterCallback {
    @Override
    public void onShutter() {
    }
}
