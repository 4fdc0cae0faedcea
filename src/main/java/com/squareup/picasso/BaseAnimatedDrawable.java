package com.squareup.picasso;

import android.graphics.drawable.Drawable;

/**
 * The target of a drawable request (RequestCreator.into): it gets the loaded image, still or animated, or the
 * failure; before, that it starts, and after, that the image it shows is cleared. Each does nothing unless
 * overridden.
 */
public abstract class BaseAnimatedDrawable {

    public void onLoadStarted(Drawable placeholder) {
    }

    public void onLoadFailed(Exception e, Drawable errorDrawable) {
    }

    public void onResourceReady(AnimatedDrawableBase resource, PicassoConfig.LoadedFrom from) {
    }

    public void onLoadCleared(Drawable placeholder) {
    }
}
