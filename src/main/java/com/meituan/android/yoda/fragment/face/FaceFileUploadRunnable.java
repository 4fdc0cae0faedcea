/*
 * Uploads one face file to the fragment's configured upload URL and reports the start, the success
 * or the failure to FaceMonitor with the fragment's monitor parameters.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.bean.FaceUploadInfo;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.util.FaceDetUtils;
import com.meituan.android.yoda.widget.tool.FaceMonitor;

import java.io.File;
import java.util.HashMap;

public final class FaceFileUploadRunnable implements Runnable {
    public final FaceDetectionSubFragment2 fragment;
    public final HashMap params;
    public final String fileName;
    public final File file;

    public FaceFileUploadRunnable(FaceDetectionSubFragment2 fragment, HashMap params, String fileName, File file) {
        this.fragment = fragment;
        this.params = params;
        this.fileName = fileName;
        this.file = file;
    }

    @Override
    public final void run() {
        // result stays 0 when the fragment has no uploadInfo. No post is made, and the failure
        // report then carries 0.
        int result = 0;
        HashMap localParams = this.params;
        String localFileName = this.fileName;
        FaceDetectionSubFragment2 fragment = this.fragment;
        HashMap<String, String> monitorMap = fragment.monitorParams;
        try {
            YodaLogger.logInfo("FaceSubFrag2", "uploadFile start");
            FaceMonitor.reportUpload(20, 0, monitorMap);
            FaceUploadInfo uploadFaceInfo = fragment.uploadInfo;
            if (uploadFaceInfo != null) {
                result = FaceDetUtils.post(fragment.uploadConfig.url, null, localParams, localFileName, file, uploadFaceInfo, fragment.requestCode);
            }
            // Only a result of 200 counts as success and is reported with 700. Any other value,
            // including 0, is reported as a failure with that value.
            if (result == 200) {
                FaceMonitor.reportUpload(21, 700, monitorMap);
            } else {
                FaceMonitor.reportUpload(22, result, monitorMap);
            }
            // The file is deleted after a completed attempt, whether it succeeded or not. An
            // exception thrown before this point skips the delete and is reported with 702.
            this.file.delete();
            YodaLogger.logInfo("FaceSubFrag2", "isSuccess :" + result);
        } catch (Exception e) {
            YodaLogger.logError("FaceSubFrag2", "uploadFile exception:", e);
            FaceMonitor.reportUpload(22, 702, monitorMap);
        }
    }
}
