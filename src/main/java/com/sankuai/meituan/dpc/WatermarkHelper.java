package com.sankuai.meituan.dpc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The data-protection watermark on activities: AopHelper.showWatermark lays a full-screen
 * WatermarkDrawable (the watermark bitmap tiled) over an activity's content, remove takes every
 * such layer off again.
 */
public final class WatermarkHelper {
    private static final WatermarkHelper INSTANCE = new WatermarkHelper();

    public static WatermarkHelper getInstance() {
        return INSTANCE;
    }

    public void remove(Activity activity) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            View child = root.getChildAt(i);
            if (child.getBackground() instanceof WatermarkDrawable) {
                root.removeViewAt(i);
            }
        }
    }

    /** Tiles bitmap over its bounds with mPaint. */
    final class WatermarkDrawable extends Drawable {
        Bitmap bitmap;
        final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        WatermarkDrawable() {
        }

        @Override
        public void draw(Canvas canvas) {
            if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                return;
            }
            Rect bounds = getBounds();
            for (int top = bounds.top; top < bounds.bottom; top += bitmap.getHeight()) {
                for (int left = bounds.left; left < bounds.right; left += bitmap.getWidth()) {
                    canvas.drawBitmap(bitmap, left, top, mPaint);
                }
            }
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
