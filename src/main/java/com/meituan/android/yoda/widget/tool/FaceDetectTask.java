/*
 * Runnable run once the face animation ends. It parses the encoded frame data held by the
 * CameraManager reached through owner.this$0 into FaceDetectResult entries. It then passes them,
 * with the image key and optional open-file details, to the manager's detection listener. It does
 * nothing when the manager's context is gone or no listener is set. Failures are logged instead of
 * rethrown.
 */
package com.meituan.android.yoda.widget.tool;

import com.meituan.android.yoda.model.FaceDetectResult;
import com.meituan.android.yoda.monitor.YodaLogger;

import java.util.HashMap;

import org.json.JSONArray;

public final class FaceDetectTask implements Runnable {

    public final CameraManager.FaceAnimatorListener owner;
    public final JSONArray openFiles;
    public final String imageKey;

    public FaceDetectTask(final CameraManager.FaceAnimatorListener owner, final JSONArray openFiles,
            final String imageKey) {
        this.owner = owner;
        this.openFiles = openFiles;
        this.imageKey = imageKey;
    }

    @Override
    public void run() {
        YodaLogger.logInfo("CameraManager", "onAnimationEnd: start processing encoded jpeg, time= "
                + System.currentTimeMillis() + ", thread=" + Thread.currentThread().getName());
        final CameraManager manager = owner.this$0;
        // Skips all work once the context is collected or the listener is cleared.
        if (manager.mContextWeakReference != null && manager.mContextWeakReference.get() != null
                && manager.mIDetection != null) {
            try {
                FaceDetectResult[] detectResults;
                // Without encoded data the listener is still called, but with null results.
                if (manager.encodeData != null) {
                    long start = System.currentTimeMillis();
                    detectResults = FaceDetectResult.parse(manager.encodeData, manager.encodeDataLen,
                            manager.faceRect, manager.check, manager.mRayEncodeData, manager.rayEncodeDataLen,
                            manager.rayFaceRect, manager.rayCheck, manager.rayGetBestFrame);
                    YodaLogger.logInfo("CameraManager", "face detect result parse time = "
                            + (int) (System.currentTimeMillis() - start));
                } else {
                    YodaLogger.logInfo("CameraManager", "onAnimationEnd, face bitmap is null !");
                    detectResults = null;
                }
                HashMap<String, String> params = new HashMap<>();
                // With no openFiles the listener gets an empty map.
                if (openFiles != null) {
                    try {
                        params.put("open_file_count", String.valueOf(manager.mOpenFileCount));
                        params.put("open_file_content", openFiles.toString());
                    } catch (Exception e) {
                        YodaLogger.logInfo("CameraManager", "paramMap, error !" + e.getMessage());
                    }
                }
                manager.mIDetection.onFaceImageReady(detectResults, imageKey, params);
            } catch (Exception e) {
                YodaLogger.logError("CameraManager", "face detect result parse exception = ", e);
            }
        }
    }
}
