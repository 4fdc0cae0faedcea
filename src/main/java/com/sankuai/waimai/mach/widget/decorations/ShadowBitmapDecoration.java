/*
 * Pre-renders a shadow into a bitmap at construction and draws that bitmap in draw, positioned so
 * the shadow surrounds the view's own area. The bitmap is padded by the blur radius on each side,
 * and the view's shape is clipped out of it, leaving only the shadow.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * 将一个图片作为阴影的替代方案
 */
public final class ShadowBitmapDecoration implements Decoration {
    public final ShadowParams params;
    public Bitmap bitmap;

    public ShadowBitmapDecoration(ShadowParams shadowParams, int width, int height, float[] radii) {
        this.params = shadowParams;
        // Padding of blurRadius on each side: blur 8 and width 100 give a bitmap 116 pixels wide.
        int extraWidth = params.blurRadius * 2;

        // If allocation fails or throws, bitmap stays null and draw skips drawing.
        try {
            bitmap = Bitmap.createBitmap(width + extraWidth, height + extraWidth, Bitmap.Config.ARGB_4444);
            if (bitmap == null) {
                return;
            }
        } catch (Throwable t) {
            return;
        }

        Canvas bitmapCanvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(shadowParams.color);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(shadowParams.blurRadius, shadowParams.offsetX, shadowParams.offsetY, shadowParams.color);

        int xy = shadowParams.blurRadius;
        Path clip = new Path();
        RectF clipRect = new RectF(xy, xy, xy + width, xy + height);

        clip.addRoundRect(clipRect, radii, Path.Direction.CW);
        // The shadow layer is drawn displaced by (offsetX, offsetY), so translating back by the
        // offset puts the shadow on the padded rect, while the difference clip removes the shape
        // itself at its translated position.
        bitmapCanvas.translate(-shadowParams.offsetX, -shadowParams.offsetY);
        bitmapCanvas.clipPath(clip, Region.Op.DIFFERENCE);
        bitmapCanvas.drawPath(clip, paint);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled() && params != null) {
            // Shifting by minus the padding plus the offset places the shadow under the view moved
            // by its offset, and maps the clipped-out hole exactly onto the view's own area at (0,
            // 0).
            int xOffset = -params.blurRadius + params.offsetX;
            int yOffset = -params.blurRadius + params.offsetY;
            canvas.drawBitmap(bitmap, xOffset, yOffset, null);
        }
    }
}
