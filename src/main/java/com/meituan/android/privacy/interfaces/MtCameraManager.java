package com.meituan.android.privacy.interfaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

/**
 * The system camera manager as seen through the privacy guard: where the system refuses, the id
 * list is empty, characteristics are null and a camera is not opened.
 */
@SuppressLint("MissingPermission")
public class MtCameraManager {

    public final CameraManager manager;
    public final String token;

    public MtCameraManager(Context context, String token) {
        this.manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.token = token;
    }

    public String[] getCameraIdList() {
        try {
            return manager == null ? new String[0] : manager.getCameraIdList();
        } catch (CameraAccessException | SecurityException e) {
            return new String[0];
        }
    }

    public CameraCharacteristics getCameraCharacteristics(String cameraId) {
        try {
            return manager == null ? null : manager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public void openCamera(String cameraId, CameraDevice.StateCallback callback, Handler handler) {
        try {
            if (manager != null) {
                manager.openCamera(cameraId, callback, handler);
            }
        } catch (CameraAccessException | SecurityException ignored) {
        }
    }
}
