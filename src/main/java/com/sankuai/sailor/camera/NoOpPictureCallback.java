/*
 * Picture callback that discards its data; takePicture passes it for raw data.
 */
package com.sankuai.sailor.camera;

import android.hardware.Camera;

public final class NoOpPictureCallback implements Camera.PictureCallback {
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
    }
}
