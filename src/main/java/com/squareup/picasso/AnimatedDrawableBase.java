package com.squareup.picasso;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * A loaded image as a drawable (a still picture or a GIF), as a drawable request hands it to its target.
 */
public class AnimatedDrawableBase extends DrawableWrapper {

    public AnimatedDrawableBase(Drawable drawable) {
        super(drawable);
    }
}
