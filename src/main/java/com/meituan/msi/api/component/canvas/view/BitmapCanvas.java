/*
 * Canvas that owns the bitmap it draws into. Replacing that bitmap recycles the previous one.
 */
package com.meituan.msi.api.component.canvas.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class BitmapCanvas extends Canvas {

    public Bitmap bitmap;

    @Override
    public final void setBitmap(final Bitmap bitmap) {
        if (bitmap != null && bitmap.equals(this.bitmap)) {
            return;
        }
        // The canvas is pointed at the new bitmap before the old one is recycled, so it never
        // holds a recycled target. Passing null detaches the canvas and frees the old bitmap.
        super.setBitmap(bitmap);
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
    }
}
