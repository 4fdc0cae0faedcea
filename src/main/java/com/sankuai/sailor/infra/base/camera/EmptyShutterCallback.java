/*
 * Shutter callback for takePicture that does nothing when the shutter fires.
 */
package com.sankuai.sailor.infra.base.camera;

import android.hardware.Camera;

public final class EmptyShutterCallback implements Camera.ShutterCallback {

    public EmptyShutterCallback() {
        super();
    }

    @Override
    public void onShutter() {
        // shutter callback noop
    }
}
