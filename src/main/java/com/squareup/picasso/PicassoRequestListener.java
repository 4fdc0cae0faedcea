/*
 * Request listener that forwards each failure and ready event first to the shared
 * PicassoConfig.requestListener, then to an optional ResultListener. For failures the return value
 * comes from the ResultListener, or is false when none is set; for ready events it is always
 * false, whatever the listeners do.
 */
package com.squareup.picasso;

public final class PicassoRequestListener<T, R> implements com.bumptech.glide.request.d<T, R> {
    public ResultListener<T, R> listener;

    @Override
    public final boolean a(Exception e, T t, com.bumptech.glide.request.target.j<R> target, boolean isFirstResource) {
        PicassoConfig.requestListener.a(e, t, target, isFirstResource);
        return listener != null && listener.onLoadFailed(t, isFirstResource, e);
    }

    @Override
    public final boolean b(R r, T t,
                           com.bumptech.glide.request.target.j<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
        PicassoConfig.requestListener.b(r, t, target, isFromMemoryCache, isFirstResource);
        if (listener != null) {
            listener.onResourceReady(r, t, isFromMemoryCache, isFirstResource);
        }
        return false;
    }

    public final void setListener(ResultListener<T, R> listener) {
        this.listener = listener;
    }
}
