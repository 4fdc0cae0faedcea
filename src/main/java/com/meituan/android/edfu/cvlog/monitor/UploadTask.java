/*
 * Background job for one pooled frame that CvLogMonitor.uploadFrame has claimed. It compresses the
 * frame to JPEG, wraps it in an ImageSaveRequest with the monitor's project, group and session ids
 * and the meta, and sends it through the monitor's uploadService. Each of its three return paths
 * frees the slot by setting readyToUse back to true, which keeps the three-slot pool from running
 * dry.
 */
package com.meituan.android.edfu.cvlog.monitor;

import android.util.Base64;

import com.meituan.android.edfu.cvlog.netservice.bean.ImageResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageSaveRequest;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import rx.Observer;

public final class UploadTask implements Runnable {
    public final RawImage image;
    public final CvLogMonitor monitor;
    public final String meta;

    public UploadTask(CvLogMonitor cvLogMonitor, RawImage rawImage, String meta) {
        this.monitor = cvLogMonitor;
        this.image = rawImage;
        this.meta = meta;
    }

    @Override
    public final void run() {
        String tag = this.monitor.TAG;
        System.currentTimeMillis();
        // A null result means the frame did not have the NV21 size or could not be encoded.
        byte[] compressImage = CvLogMonitor.compressImage(this.monitor, this.image.m_jDataObj, this.image.m_nImgWidth, this.image.m_nImgHeight);
        if (compressImage == null) {
            this.image.readyToUse = true;
            return;
        }
        System.currentTimeMillis();
        ImageSaveRequest imageSaveRequest = new ImageSaveRequest();
        // The ids are read when the task runs, so a newSession call made after the frame was
        // queued changes the session id that is sent.
        imageSaveRequest.setProject_id(this.monitor.projectId);
        imageSaveRequest.setGroup_id(this.monitor.groupId);
        imageSaveRequest.setMeta(this.meta);
        imageSaveRequest.setSession_id(this.monitor.sessionId);
        try {
            // Base64.NO_WRAP keeps the encoded content on a single line.
            imageSaveRequest.setContent(Base64.encodeToString(compressImage, Base64.NO_WRAP));
        } catch (OutOfMemoryError e) {
            this.image.readyToUse = true;
            return;
        }
        this.monitor.uploadService.uploadImage(imageSaveRequest).subscribe(new Observer<ImageResult>() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onNext(ImageResult imageResult) {
                String tag = UploadTask.this.monitor.TAG;
                imageResult.getMessage();
            }

            @Override
            public final void onError(Throwable th) {
            }
        });
        // The slot is freed right after subscribe returns, whatever the upload's outcome.
        this.image.readyToUse = true;
    }
}
