/*
 * Animated-drawable view target that layers a load callback, an optional BaseAnimatedDrawable
 * listener and the owning ImageLoadHelper over DrawableImageTarget. When the listener sets
 * isUserControl, the superclass display steps in f and applyResource are skipped and the listener
 * handles the drawable instead. f and applyResource notify the callback first, then cancel pending
 * work and clear the helper's state, then notify the listener; d does the same without the
 * callback. All three end with setState, so the recorded code is written last. b routes the
 * placeholder through the helper and registers the target; e binds progressive rendering when
 * options were given.
 */
package com.squareup.picasso;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.meituan.android.yoda.widget.tool.CommonDialog;

public final class CallbackImageTarget extends DrawableImageTarget {
    public final ImageLoadHelper owner;
    public final BaseAnimatedDrawable listener;
    public final CommonDialog.Callbacks.LoadCallback callback;
    public final com.squareup.picasso.progressive.ProgressiveOptions progressiveRequest;
    public final ImageView imageView;

    /**
     * rCount goes to DrawableImageTarget as the loop count set on each drawable it shows.
     */
    public CallbackImageTarget(ImageLoadHelper iHelper, ImageView iView, int rCount,
                               com.squareup.picasso.progressive.ProgressiveOptions picRequest,
                               ImageView aView, BaseAnimatedDrawable iListener,
                               CommonDialog.Callbacks.LoadCallback cb) {
        super(iView, rCount);
        owner = iHelper;
        progressiveRequest = picRequest;
        imageView = aView;
        listener = iListener;
        callback = cb;
    }

    @Override
    public final void f(Exception e, Drawable errorDrawable) {
        // A user-controlled listener suppresses the error drawable; it is still told of the
        // failure through onLoadFailed below.
        if (listener == null || !listener.isUserControl) {
            super.f(e, errorDrawable);
        }
        if (callback != null) {
            callback.onFailure();
        }
        ImageLoadHelper.cancelPending(owner);
        ImageLoadHelper.onFail(owner, e);
        ImageLoadHelper.clearState(owner);
        if (listener != null) {
            listener.onLoadFailed(e, errorDrawable);
        }
        ImageLoadHelper.setState(owner, 1);
    }

    @Override
    public final void applyResource(AnimatedDrawableBase resource, com.bumptech.glide.request.animation.e<? super AnimatedDrawableBase> glideAnimation) {
        if (listener == null || !listener.isUserControl) {
            super.applyResource(resource, glideAnimation);
        }
        if (callback != null) {
            callback.onSuccess();
        }
        ImageLoadHelper.cancelPending(owner);
        ImageLoadHelper.clearState(owner);
        if (listener != null) {
            // The animation is stored on the listener before onResourceReady so it is available
            // while the resource is handled; the source is reported as NETWORK in every case.
            listener.animation = glideAnimation;
            listener.onResourceReady(resource, PicassoConfig.LoadedFrom.NETWORK);
        }
        ImageLoadHelper.setState(owner, 0);
    }

    @Override
    public final void b(Drawable placeHolderDrawable) {
        // The same helper-returned drawable goes to both the superclass and the listener.
        Drawable drawable = ImageLoadHelper.applyPlaceholder(owner, placeHolderDrawable, imageView);
        super.b(drawable);
        if (listener != null) {
            listener.onLoadStarted(drawable);
        }
        ImageLoadHelper.track(owner, this);
    }

    @Override
    public final void d(Drawable placeholder) {
        super.d(placeholder);
        ImageLoadHelper.cancelPending(owner);
        ImageLoadHelper.clearState(owner);
        if (listener != null) {
            listener.onLoadCleared(placeholder);
        }
        ImageLoadHelper.setState(owner, 2);
    }

    @Override
    public final void e(com.bumptech.glide.request.b request) {
        super.e(request);
        if (progressiveRequest != null) {
            com.squareup.picasso.progressive.ProgressiveViewBinder.bind(owner.tracker, progressiveRequest, imageView);
        }
    }
}
