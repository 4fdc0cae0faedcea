package com.squareup.picasso;

import android.graphics.drawable.Drawable;

/**
 * The target of a drawable request (RequestCreator.into): it gets the loaded image, still or animated, or the
 * failure.
 */
public abstract class BaseAnimatedDrawable {

    public abstract void onLoadFailed(Exception e, Drawable errorDrawable);

    public abstract void onResourceReady(AnimatedDrawableBase resource, PicassoConfig.LoadedFrom from);
}
