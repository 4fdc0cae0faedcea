/*
 * Bitmap view target that first runs each overridden superclass method, then forwards the outcome
 * to an optional load callback and to the owning ImageLoadHelper. Both f, which receives the
 * exception and calls onFailure, and a, which calls onSuccess, cancel pending work, clear the
 * helper's state and record a state code; f also reports the exception. b passes the placeholder
 * through the helper before the superclass sees it and registers this target with the helper. e
 * binds progressive rendering to imageView when progressive options were given.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.meituan.android.yoda.widget.tool.CommonDialog;

public final class BitmapImageTarget extends com.bumptech.glide.request.target.b {
    public final ImageLoadHelper owner;
    public final com.squareup.picasso.progressive.ProgressiveOptions progressiveRequest;
    public final CommonDialog.Callbacks.LoadCallback callback;
    public final ImageView imageView;

    /**
     * iView goes to the superclass, while aView is kept as imageView for placeholder handling and
     * progressive binding.
     */
    public BitmapImageTarget(ImageLoadHelper iHelper, ImageView iView,
                             com.squareup.picasso.progressive.ProgressiveOptions picRequest,
                             ImageView aView, CommonDialog.Callbacks.LoadCallback cb) {
        super(iView);
        owner = iHelper;
        progressiveRequest = picRequest;
        imageView = aView;
        callback = cb;
    }

    @Override
    public final void f(Exception e, Drawable errorDrawable) {
        super.f(e, errorDrawable);
        if (callback != null) {
            callback.onFailure();
        }
        // The failure is reported before the state is cleared, and setState(1) runs last, so 1 is
        // the value the helper is left holding.
        ImageLoadHelper.cancelPending(owner);
        ImageLoadHelper.onFail(owner, e);
        ImageLoadHelper.clearState(owner);
        ImageLoadHelper.setState(owner, 1);
    }

    @Override
    public final void a(Object resource, com.bumptech.glide.request.animation.e glideAnimation) {
        super.a((Bitmap) resource, glideAnimation);
        if (callback != null) {
            callback.onSuccess();
        }
        ImageLoadHelper.cancelPending(owner);
        ImageLoadHelper.clearState(owner);
        ImageLoadHelper.setState(owner, 0);
    }

    @Override
    public final void b(Drawable placeHolderDrawable) {
        // The superclass receives the drawable the helper returns, not the original placeholder.
        super.b(ImageLoadHelper.applyPlaceholder(owner, placeHolderDrawable, imageView));
        ImageLoadHelper.track(owner, this);
    }

    @Override
    public final void d(Drawable placeholder) {
        super.d(placeholder);
        ImageLoadHelper.cancelPending(owner);
        ImageLoadHelper.clearState(owner);
        ImageLoadHelper.setState(owner, 2);
    }

    @Override
    public final void e(com.bumptech.glide.request.b request) {
        super.e(request);
        if (progressiveRequest != null) {
            // owner.tracker is read here, so owner must be non-null whenever progressive options
            // are supplied.
            com.squareup.picasso.progressive.ProgressiveViewBinder.bind(owner.tracker,
                    progressiveRequest, imageView);
        }
    }
}
