/*
 * Abstract AnimatableDrawable that also requires c() to return a Bitmap.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

public abstract class s extends AnimatableDrawable {
    public abstract Bitmap c();
}
