/*
 * Receives a bitmap load's outcome: failure with an error drawable, success with its source, or
 * preparation with a placeholder.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface BitmapCallback {
    void onBitmapFailed(Drawable errorDrawable);

    void onBitmapLoaded(Bitmap bitmap, PicassoConfig.LoadedFrom from);

    void onPrepareLoad(Drawable placeHolderDrawable);
}
