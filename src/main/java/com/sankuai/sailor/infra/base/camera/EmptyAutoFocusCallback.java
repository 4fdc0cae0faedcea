/*
 * Autofocus callback that ignores the result; scheduleAutoFocus only needs a focus pass to run.
 */
package com.sankuai.sailor.infra.base.camera;

import android.hardware.Camera;

public final class EmptyAutoFocusCallback implements Camera.AutoFocusCallback {

    public EmptyAutoFocusCallback() {
        super();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
