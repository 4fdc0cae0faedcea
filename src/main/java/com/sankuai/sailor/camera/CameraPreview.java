/*
 * Shows a Camera's live preview on a SurfaceView and sizes the view to a chosen aspect ratio. The
 * view registers itself as its own holder callback. surfaceChanged stops, re-attaches and restarts
 * the preview, then tells the PreviewListener. onMeasure uses aspectWidth, aspectHeight and
 * fillMode to either fit inside or cover the space offered. The Camera is only used here and is
 * never opened or released.
 */
package com.sankuai.sailor.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dianping.codelog.Utils.SailorUtils;

/**
 * 预览层控件
 */
@SuppressLint("ViewConstructor")
public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public interface PreviewListener {
        void onPreviewStarted();
    }

    public final Camera camera;
    public final SurfaceHolder holder;

    /**
     * Zero in either field means no ratio, so onMeasure takes the full size it is offered.
     */
    public int aspectWidth = 0;
    public int aspectHeight = 0;
    public PreviewListener previewListener;
    public boolean fillMode = false;

    public CameraPreview(BaseCameraActivity activity, Camera camera) {
        super(activity);

        this.camera = camera;

        this.holder = getHolder();
        holder.addCallback(this);
        // setType is ignored from API 11 on; older platforms need push buffers for a camera
        // preview surface.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setAspectRatio(int width, int height) {
        // Negative sizes are rejected with only a warning; zero is accepted and turns ratio sizing
        // off.
        if(width < 0 || height < 0) {
            SailorUtils.logWarnWithTagCopy("CameraPreview", "setAspectRatio error, Size cannot be negative.");
            return;
        }
        aspectWidth = width;
        aspectHeight = height;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        if (aspectWidth == 0 || aspectHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // Example with 1080x1920 offered and a 3:4 ratio: 1920*3/4 = 1440 exceeds 1080, so fit
            // mode measures 1080x1440 and fill mode 1440x1920, which overflows the width; integer
            // division truncates.
            if (fillMode) {
                if (width < height * aspectWidth / aspectHeight) {
                    setMeasuredDimension(height * aspectWidth / aspectHeight, height);
                } else {
                    setMeasuredDimension(width, width * aspectHeight / aspectWidth);
                }
            } else {
                if (width < height * aspectWidth / aspectHeight) {
                    setMeasuredDimension(width, width * aspectHeight / aspectWidth);
                } else {
                    setMeasuredDimension(height * aspectWidth / aspectHeight, height);
                }
            }
        }
    }


    public void setFillMode(boolean fillMode) {
        this.fillMode = fillMode;
        requestLayout();
    }

    public void setPreviewCallback(PreviewListener listener) {
        previewListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.holder.getSurface() == null) {
            return;
        }

        // The preview is stopped before the display is re-attached, so each size or format change
        // restarts it on the current surface.
        try {
            camera.stopPreview();
        } catch (Exception ignore) {
            // 停止预览时的异常直接忽略
        }

        try {
            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
            // Runs after every successful start, so once per surface change; a failure below skips
            // it.
            if (previewListener != null) {
                previewListener.onPreviewStarted();
            }
        } catch (Exception e) {
            SailorUtils.logWarnThrowable("start preview fail", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder.removeCallback(this);
    }
}
