/*
 * A SurfaceView that shows the camera preview. It registers itself for its holder's surface
 * events, restarts the preview on each surface change and notifies a PreviewCallback after a
 * successful start. It measures itself to fit the given aspect ratio. The camera is fixed at
 * construction, so every opened camera needs a new view.
 */
package com.sankuai.sailor.infra.base.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dianping.codelog.Utils.SailorUtils;

@SuppressLint("ViewConstructor")
public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public final SurfaceHolder holder;
    public final Camera camera;
    public int aspectWidth = 0;
    public int aspectHeight = 0;

    public PreviewCallback previewCallback;

    public CameraPreview(BaseCameraActivity activity, Camera camera) {
        super(activity);
        this.camera = camera;
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        // Required on very old platform versions; later versions ignore it.
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Negative sizes are rejected. Zero is accepted and makes onMeasure fill all the available
     * space.
     */
    public final void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            SailorUtils.logWarnWithTagCopy(
                    "CameraPreview",
                    "setAspectRatio error, Size cannot be negative.");
            return;
        }
        this.aspectWidth = width;
        this.aspectHeight = height;
        this.requestLayout();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Removing the callback means later events from this holder no longer reach the view.
        this.holder.removeCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Camera camera = this.camera;
        SurfaceHolder previewHolder = this.holder;
        if (previewHolder.getSurface() == null) {
            return;
        }
        try {
            // The preview may already be running when the surface changes, so it is stopped before
            // the display is reset. A failure here, for example because no preview has started
            // yet, is ignored.
            camera.stopPreview();
        } catch (Exception e) {
        }
        try {
            camera.setPreviewDisplay(previewHolder);
            camera.startPreview();
            // The callback runs only after startPreview succeeds.
            if (this.previewCallback != null) {
                this.previewCallback.onPreviewReady();
            }
        } catch (Exception e) {
            SailorUtils.logWarnThrowable("start preview fail", e);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (this.aspectWidth == 0 || this.aspectHeight == 0) {
            this.setMeasuredDimension(width, height);
            return;
        }

        // Fits the view inside the available space while keeping the preview aspect ratio
        if (width < height * this.aspectWidth / this.aspectHeight) {
            this.setMeasuredDimension(
                    width,
                    width * this.aspectHeight / this.aspectWidth);
        } else {
            this.setMeasuredDimension(
                    height * this.aspectWidth / this.aspectHeight,
                    height);
        }
    }

    public void setPreviewCallback(PreviewCallback callback) {
        this.previewCallback = callback;
    }

    /**
     * Notified each time startPreview succeeds in surfaceChanged.
     */
    public interface PreviewCallback {

        void onPreviewReady();
    }
}
