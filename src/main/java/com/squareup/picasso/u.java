package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * All three callbacks are empty, so this target never acts on the held request.
 */
public final class u implements h0 {

    public final com.bumptech.glide.request.c a;

    public u(final com.bumptech.glide.request.c request) {
        this.a = request;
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
