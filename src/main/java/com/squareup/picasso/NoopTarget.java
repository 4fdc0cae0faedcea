/*
 * Implements h0 with all three callbacks empty, so the loaded bitmap, error drawable and
 * placeholder are all dropped; it only keeps the request it was built with.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class NoopTarget implements h0 {

    public final com.bumptech.glide.request.c request;

    public NoopTarget(final com.bumptech.glide.request.c request) {
        this.request = request;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, k.e from) {
        // ignore
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        // ignore
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
        // ignore
    }
}
