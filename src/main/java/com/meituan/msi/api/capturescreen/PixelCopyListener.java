/*
 * Receives the outcome of an asynchronous PixelCopy request and routes the filled bitmap to the
 * capture API's part-capture or full-capture handler, or reports failure to the caller's context.
 * Every value it needs is fixed in final fields at construction, because the copy result arrives
 * later on the listener.
 */
package com.meituan.msi.api.capturescreen;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.PixelCopy;
import android.view.View;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final CaptureScreenApi api;
    public final CaptureScreenParam param;
    public final Bitmap bitmap;
    public final View view;
    public final ApiContext callback;

    public PixelCopyListener(
            final CaptureScreenApi api,
            final CaptureScreenParam param,
            final Bitmap bitmap,
            final View view,
            final ApiContext callback) {
        this.api = api;
        this.param = param;
        this.bitmap = bitmap;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void onPixelCopyFinished(final int copyResult) {
        final ApiContext callback = this.callback;

        if (copyResult == PixelCopy.SUCCESS) {
            // Part capture needs both the exact mode "part" and a non-null area. Any other
            // combination, including mode "part" without an area, falls back to full capture.
            if (TextUtils.equals("part", param.mode) && param.area != null) {
                CaptureScreenApi.handlePartCapture(bitmap, param, this.view, callback);
            } else {
                CaptureScreenApi.handleFullCapture(callback, bitmap, this.view);
            }
        } else {
            // Any copy result other than SUCCESS ends with error 20004, and neither handler
            // receives the bitmap.
            callback.onError("截图失败", ApiError.create(20004));
        }
    }
}
