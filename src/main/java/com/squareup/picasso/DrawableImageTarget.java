/*
 * ImageView target for AnimatedDrawableBase resources that shows a drawable, applies the
 * configured loop count and starts it, keeping it so onStart and onStop can restart or stop it. a
 * casts the resource and calls applyResource, which subclasses override and which by default calls
 * showDrawable. f and setDrawable put any plain drawable on the view without storing it.
 */
package com.squareup.picasso;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageTarget extends com.bumptech.glide.request.target.e {

    /**
     * Applied by showDrawable to every drawable it shows, through setLoopCount.
     */
    public final int loopCount;
    /**
     * Last drawable shown; null until showDrawable first runs, which is why onStart and onStop
     * check it.
     */
    public AnimatedDrawableBase drawable;

    public DrawableImageTarget(ImageView view, int loopCount) {
        super(view);
        this.loopCount = loopCount;
    }

    @Override
    public void f(Exception e, Drawable errorDrawable) {
        setDrawable(errorDrawable);
    }

    /**
     * @see com.bumptech.glide.request.target.e#a
     */
    @Override
    public void a(Object resource,
                  com.bumptech.glide.request.animation.e glideAnimation) {
        applyResource((AnimatedDrawableBase) resource, glideAnimation);
    }

    public void applyResource(AnimatedDrawableBase resource,
                              com.bumptech.glide.request.animation.e<? super AnimatedDrawableBase> glideAnimation) {
        showDrawable(resource, glideAnimation);
    }

    @Override
    public final void l(Object resource) {
        // Sets the drawable directly, without the square wrapping, loop count or start that
        // showDrawable applies.
        ImageView iView = (ImageView) b;
        iView.setImageDrawable((AnimatedDrawableBase) resource);
    }

    public final void showDrawable(AnimatedDrawableBase resource,
                                   com.bumptech.glide.request.animation.e<? super AnimatedDrawableBase> anim) {
        if (!resource.isAnimated()) {
            // Wrap nearly square drawables shown in nearly square views so they fill the view
            ImageView iv = (ImageView) b;
            // Example: a 100x98 view gives 1.0204 and a 200x195 resource gives 1.0256, both within
            // 0.05 of 1, so the resource is wrapped with the view width. A zero height gives an
            // infinite or NaN ratio, which fails the test and leaves it unwrapped.
            float vR = (float) iv.getWidth() / (float) iv.getHeight();
            float rR = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            if (Math.abs(vR - 1.f) <= 0.05f &&
                    Math.abs(rR - 1.f) <= 0.05f) {
                resource = new com.bumptech.glide.request.target.i(resource, iv.getWidth());
            }
        }
        boolean replaced = false;
        // If the animation's call returns true, the view is not set directly here.
        if (anim != null) {
            replaced = anim.a(resource, this);
        }
        if (!replaced) {
            ImageView iView = (ImageView) b;
            iView.setImageDrawable(resource);
        }
        // Stored and started even when the animation handled display, so onStart and onStop still
        // control it.
        drawable = resource;
        drawable.setLoopCount(loopCount);
        drawable.start();
    }

    public final void setDrawable(Drawable drawable) {
        ImageView iView = (ImageView) b;
        iView.setImageDrawable(drawable);
    }

    /**
     * @see com.bumptech.glide.request.target.e#onStart()
     */
    @Override
    public final void onStart() {
        Animatable animatable = drawable;
        if (animatable != null) {
            animatable.start();
        }
    }

    /**
     * @see com.bumptech.glide.request.target.e#onStop()
     */
    @Override
    public final void onStop() {
        Animatable animatable = drawable;
        if (animatable != null) {
            animatable.stop();
        }
    }
}
