/*
 * Holds captured face models, a token and parameters, and when run passes them to the fragment's
 * uploadFaceData.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.model.FaceModel;

import java.util.HashMap;

public final class FaceSubmitRunnable implements Runnable {

    public final FaceDetectionSubFragment2 fragment;
    public final FaceModel[] models;
    public final String token;
    public final HashMap params;

    public FaceSubmitRunnable(FaceDetectionSubFragment2 faceDetectionSubFragment2, FaceModel[] faceModelArr, String token, HashMap params) {
        this.fragment = faceDetectionSubFragment2;
        this.models = faceModelArr;
        this.token = token;
        this.params = params;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FaceDetectionSubFragment2 faceDetectionSubFragment2 = this.fragment;
        // The task may run after the fragment is marked destroyed; it then returns without
        // uploading, so a late task starts no request.
        if (faceDetectionSubFragment2.destroyed) {
            return;
        }
        FaceModel[] faceModelArr = this.models;
        String token = this.token;
        HashMap map = this.params;
        faceDetectionSubFragment2.uploadFaceData(faceModelArr, token, map);
    }
}
