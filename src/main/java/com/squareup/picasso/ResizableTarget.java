/*
 * Base target whose load callbacks do nothing until subclasses override them, and which holds a
 * target set through setTarget.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ResizableTarget {
    com.bumptech.glide.request.target.j target;

    public void setTarget(com.bumptech.glide.request.target.j tar) {
        this.target = tar;
    }

    public void onBitmapFailed(Exception e, Drawable placeHolderDrawable) {
    }

    public void onBitmapLoaded(Bitmap bitmap, PicassoConfig.LoadedFrom from) {
    }

    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public void getSize(SizeReadyCallback cb) {
        // Reports Integer.MIN_VALUE for both dimensions instead of measuring anything.
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }
}
