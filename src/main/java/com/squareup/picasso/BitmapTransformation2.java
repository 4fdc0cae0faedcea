/*
 * Transforms a bitmap, with key() giving a string for the transformation.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

public interface BitmapTransformation2 {
    Bitmap transform(Bitmap source);

    String key();
}
