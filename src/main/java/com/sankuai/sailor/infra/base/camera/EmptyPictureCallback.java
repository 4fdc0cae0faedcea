/*
 * Raw-image callback for takePicture that ignores its data; only the JPEG callback saves anything.
 */
package com.sankuai.sailor.infra.base.camera;

import android.hardware.Camera;

public final class EmptyPictureCallback implements Camera.PictureCallback {

    public EmptyPictureCallback() {
        super();
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
    }
}
