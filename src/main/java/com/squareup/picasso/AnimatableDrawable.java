/*
 * Abstract Drawable that also implements Animatable and adds abstract a() and b(int).
 */
package com.squareup.picasso;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class AnimatableDrawable extends Drawable implements Animatable {
    public abstract boolean a();

    public abstract void b(int value);
}
