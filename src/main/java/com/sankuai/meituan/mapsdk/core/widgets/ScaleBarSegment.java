/*
 * Holds one image piece of a scale bar: the bitmap, its style image key and a horizontal scale,
 * which updateSize turns into a pixel width and height for the owning layer. ScaleBarLayer sets
 * image, imageKey and scale, then calls updateSize before it reads getWidth.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.Arrays;

public final class ScaleBarSegment {

    public final MapLayer owner;
    public Bitmap image;
    public int width;
    public int height;
    public float scale;
    public int anchorOffset;
    public String imageKey;
    public String text;

    public final FrameLayout.LayoutParams layoutParams;
    public final float[] fillColor;
    public final float[] strokeColor;
    public final float[] shadowColor;
    public final float[] size;
    public final float[] defaultColor;

    public ScaleBarSegment(MapLayer owner) {
        scale = 1;
        // Each segment gets its own copies of the ScreenImageManager arrays, so changing one
        // segment's arrays leaves the shared ones untouched.
        fillColor = Arrays.copyOf(ScreenImageManager.ZERO_VECTOR3, 3);
        strokeColor = Arrays.copyOf(ScreenImageManager.ZERO_OFFSET3, 3);
        shadowColor = Arrays.copyOf(ScreenImageManager.ZERO_ANGLE3, 3);
        size = Arrays.copyOf(ScreenImageManager.ONE_VECTOR3, 3);
        this.owner = owner;
        // width and height are still 0 here, so the params start at 0x0. The START|BOTTOM gravity
        // is a default that ScaleBarLayer overrides for each piece.
        layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        defaultColor = ScreenImageManager.ONE_VECTOR4.clone();
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public MapLayer getOwner() {
        return owner;
    }

    public void updateSize() {
        // Only the width uses scale; the height is the image height, rounded. Example: a 1 px wide
        // image at scale 137.6 becomes 138 px wide. A null image gives 0x0.
        width = image == null ? 0 : (int) (image.getWidth() * scale + 0.5f);
        height = image == null ? 0 : (int) (image.getHeight() * 1 + 0.5f);
        size[0] = com.google.zxing.qrcode.encoder.d.i(width);
        size[1] = com.google.zxing.qrcode.encoder.d.i(height);
    }

    public void setScale(float scale) {
        // Negative and NaN scales fail this test and are ignored, so the previous scale is kept.
        if (scale >= 0.0f) {
            this.scale = scale;
        }
    }
}
