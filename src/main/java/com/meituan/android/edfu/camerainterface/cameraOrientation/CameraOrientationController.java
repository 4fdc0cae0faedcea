/*
 * Tracks the display rotation for a camera view and passes it to the view as degrees. start stores
 * the display, enables the orientation listener and applies the current rotation at once. After
 * that the listener updates rotation for as long as display is non-null. stop disables the
 * listener and clears display, so any callbacks that arrive late are ignored.
 */
package com.meituan.android.edfu.camerainterface.cameraOrientation;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.Display;

import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;

public final class CameraOrientationController {
    /**
     * Maps Display.getRotation values 0 to 3 to degrees; a key that is not mapped reads as 0.
     */
    public static final SparseIntArray ROTATION_DEGREES;
    public final EdfuCameraView cameraView;
    public final Context context;
    public Display display;
    public final DisplayOrientationListener listener;
    public int rotation = 0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        ROTATION_DEGREES = sparseIntArray;
        sparseIntArray.put(0, 0);
        ROTATION_DEGREES.put(1, 90);
        ROTATION_DEGREES.put(2, 180);
        ROTATION_DEGREES.put(3, 270);
    }

    public CameraOrientationController(Context context, EdfuCameraView edfuCameraView) {
        this.cameraView = edfuCameraView;
        this.context = context;
        this.listener = new DisplayOrientationListener(this, context);
    }

    public final void stop() {
        this.listener.disable();
        this.display = null;
    }

    public final void start(Display display) {
        this.display = display;
        this.listener.enable();
        this.rotation = this.display.getRotation();
        this.cameraView.setDisplayOrientation(ROTATION_DEGREES.get(this.rotation));
    }

    /**
     * Rotation 1 or 3 (90 or 270 degrees) counts as landscape; before start, rotation is 0, so the
     * result is false.
     */
    public final boolean isLandscape() {
        int degrees = ROTATION_DEGREES.get(this.rotation);
        return degrees == 90 || degrees == 270;
    }
}
