package com.sankuai.waimai.machpro.component.view.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.sankuai.waimai.foundation.utils.BitmapBlur;

/**
 * Frosted look of a container: a scaled-down copy of the view's own drawing, blurred, which the
 * container paints over its children.
 */
public final class BlurHelper {
    private static final int SCALE = 4;
    private final View view;
    private float blurRadius;
    private Bitmap blurred;
    private boolean capturing;

    public BlurHelper(Context context, View view) {
        this.view = view;
    }

    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        refresh();
    }

    /** Takes a new copy of the view's drawing; nothing happens before the view has a size. */
    public void refresh() {
        if (capturing || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth() / SCALE), Math.max(1, view.getHeight() / SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SCALE, 1f / SCALE);
        // While capturing, draw() paints nothing, so the copy holds the sharp content only.
        capturing = true;
        view.draw(canvas);
        capturing = false;
        BitmapBlur.blur(bitmap, Math.max(1, Math.round(blurRadius / SCALE)));
        blurred = bitmap;
        view.invalidate();
    }

    public void draw(Canvas canvas) {
        if (blurred != null && !capturing) {
            canvas.drawBitmap(blurred, null, new Rect(0, 0, view.getWidth(), view.getHeight()), null);
        }
    }

    public void stop() {
        blurred = null;
    }
}
