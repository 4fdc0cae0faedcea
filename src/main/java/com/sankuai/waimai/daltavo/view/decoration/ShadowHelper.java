/*
 * Draws a drop shadow for a rounded rectangle whose size and corner radii come from setSize and
 * setRadii. The shadow's offset, blur and color are parsed once in the constructor, and the
 * horizontal offset is negated for right-to-left layouts. The setters mark the shape dirty only
 * when a value changes, and draw rebuilds its cached shape on the next call. On API 28 and above
 * it draws the path with a shadow-layer paint. On older versions it renders the shadow into a
 * bitmap once and copies that bitmap on each draw.
 */
package com.sankuai.waimai.daltavo.view.decoration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import com.meituan.android.yoda.util.ResourceUtil;
import com.sankuai.waimai.mach.utils.MachNumberUtils;

public final class ShadowHelper {
    public final float shadowX;
    public final float shadowY;
    public final float shadowRadius;
    public final int shadowColor;

    public Paint paint;
    public Path path;
    public Bitmap bitmap;

    public final float[] radii = new float[8];

    public int width;
    public int height;

    public boolean dirty;

    /**
     * args needs at least four entries, in this order: x offset, y offset, blur radius, color.
     */
    public ShadowHelper(final String[] args) {
        float x = MachNumberUtils.parseDimension(args[0]);
        shadowY = MachNumberUtils.parseDimension(args[1]);
        if (ResourceUtil.isRtl()) {
            // 水平偏移取反
            x = -x;
        }
        shadowX = x;
        shadowRadius = MachNumberUtils.parseDimension(args[2]);
        shadowColor = MachNumberUtils.parseColor(args[3]);
    }

    public final void draw(final Canvas canvas) {
        final int sdkInt = Build.VERSION.SDK_INT;
        final float[] radii = this.radii;
        final float shadowX = this.shadowX;
        final float shadowY = this.shadowY;
        final float shadowRadius = this.shadowRadius;
        final int shadowColor = this.shadowColor;

        if (sdkInt >= 28) {
            Paint paint = this.paint;
            if (paint == null) {
                paint = this.paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(shadowColor);
                paint.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
            }

            if (dirty) {
                dirty = false;
                path = new Path();
                final RectF rect = new RectF(0, 0, width, height);
                path.addRoundRect(rect, radii, Path.Direction.CW);
            }
            final Path path = this.path;
            canvas.drawPath(path, paint);

        } else {

            Bitmap bitmap = this.bitmap;
            if (dirty) {
                dirty = false;

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                // Each side is padded by the blur radius so the blur fits inside the bitmap; for
                // example, radius 6 on a 100x40 shape gives a 112x52 bitmap.
                final int diameter = (int) (shadowRadius * 2F);
                // If allocation throws, nothing is drawn. Because dirty is already cleared, no new
                // bitmap is tried until the size or radii change.
                try {
                    bitmap = Bitmap.createBitmap(width + diameter, height + diameter, Bitmap.Config.ARGB_4444);
                    this.bitmap = bitmap;
                    if (bitmap == null) {
                        return;
                    }
                } catch (final Throwable ignored) {
                    return;
                }

                final Canvas c = new Canvas(bitmap);
                final Paint p = new Paint();
                p.setAntiAlias(true);
                p.setColor(shadowColor);
                p.setStyle(Paint.Style.FILL);
                p.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
                final Path path = new Path();
                final RectF rect = new RectF(shadowRadius, shadowRadius, width + shadowRadius, height + shadowRadius);
                path.addRoundRect(rect, radii, Path.Direction.CW);
                // 抵消阴影偏移，偏移在绘制位图时再加回
                c.translate(-shadowX, -shadowY);
                // 只保留圆角矩形外部的阴影
                c.clipPath(path, Region.Op.DIFFERENCE);
                c.drawPath(path, p);
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                // Inside the bitmap the shape starts shadowRadius in from the origin and the
                // offset has been cancelled. Shifting by the offset minus the radius therefore
                // restores the offset; for example, radius 6 and offset (0,4) draws at (-6,-2).
                final float left = -shadowRadius + shadowX;
                final float top = -shadowRadius + shadowY;
                canvas.drawBitmap(bitmap, left, top, null);
            }
        }
    }

    /**
     * Copies the values one by one into the eight-slot cache, so later edits to the caller's array
     * have no effect. An array longer than eight throws.
     */
    public final void setRadii(final float[] radii) {
        for (int i = 0; i < radii.length; i++) {
            final float radius = this.radii[i];
            final float arg = radii[i];
            if (radius != arg) {
                this.radii[i] = arg;
                dirty = true;
            }
        }
    }

    public final void setSize(final int width, final int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            dirty = true;
        }
    }
}
