/*
 * Feeds each camera preview frame to the scan view's decoder, wrapping the bytes, size, stride and
 * orientation in a new RawImage. The first frame's arrival time is logged only once.
 */
package com.meituan.android.edfu.mbar.view;

import com.meituan.android.edfu.camerainterface.cameraDevice.CameraCallbacks;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.edfu.mbar.util.MbarLog;

public final class ScanViewFrameListener implements CameraCallbacks.PreviewFrameCallback {
    public final QRScanView view;

    public ScanViewFrameListener(QRScanView qRScanView) {
        this.view = qRScanView;
    }

    @Override
    public final void onPreviewFrame(byte[] data, int width, int height, int stride, int format, int orientation) {
        RawImage rawImage = new RawImage();
        rawImage.m_nImgWidth = width;
        rawImage.m_nImgHeight = height;
        rawImage.m_jDataObj = data;
        rawImage.m_nStride = stride;
        // The format field is always 1; the callback's own format argument is not passed on.
        rawImage.m_imageFormat = 1;
        rawImage.m_nOrientation = orientation;
        QRScanView qRScanView = this.view;
        // decode is called for every frame. The last argument is false while decodeSuspended is
        // set, rather than the frame being skipped.
        qRScanView.decoder.decode(data, width, height, rawImage, !qRScanView.decodeSuspended);
        // firstFrame is reset after the first timestamp, so later frames do not overwrite the
        // logged time.
        if (qRScanView.firstFrame) {
            MbarLog.getInstance().setFirstFrameTime(System.currentTimeMillis());
            qRScanView.firstFrame = false;
        }
    }
}
