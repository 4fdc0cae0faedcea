/*
 * Feeds each camera preview frame to the scan activity's decoder. The frame's bytes, size, stride
 * and orientation are wrapped in a new RawImage, and the time of the first frame is logged once.
 */
package com.meituan.android.edfu.mbar.view;

import com.meituan.android.edfu.camerainterface.cameraDevice.CameraCallbacks;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.edfu.mbar.util.MbarLog;

public final class ScanActivityFrameListener implements CameraCallbacks.PreviewFrameCallback {
    public final QRScanActivity activity;

    public ScanActivityFrameListener(QRScanActivity qRScanActivity) {
        this.activity = qRScanActivity;
    }

    @Override
    public final void onPreviewFrame(byte[] data, int width, int height, int stride, int format, int orientation) {
        RawImage rawImage = new RawImage();
        rawImage.m_nImgWidth = width;
        rawImage.m_nImgHeight = height;
        rawImage.m_jDataObj = data;
        rawImage.m_nStride = stride;
        // The image format is always set to 1, whatever format value the callback receives.
        rawImage.m_imageFormat = 1;
        rawImage.m_nOrientation = orientation;
        QRScanActivity qRScanActivity = this.activity;
        // The last argument is the inverse of decodeSuspended, so frames still reach decode while
        // the activity is suspended, only with the flag set to false.
        qRScanActivity.decoder.decode(data, width, height, rawImage, !qRScanActivity.decodeSuspended);
        // firstFrame is cleared straight after logging, so only the first frame delivered sets the
        // first-frame time.
        if (qRScanActivity.firstFrame) {
            MbarLog.getInstance().setFirstFrameTime(System.currentTimeMillis());
            qRScanActivity.firstFrame = false;
        }
    }
}
