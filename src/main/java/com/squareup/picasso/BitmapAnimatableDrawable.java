package com.squareup.picasso;

import android.graphics.Bitmap;

/**
 * Drawable variant that also exposes its Bitmap through getBitmap().
 */
public abstract class BitmapAnimatableDrawable extends AnimatableDrawable {
    public abstract Bitmap getBitmap();
}
