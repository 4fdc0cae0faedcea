/*
 * Request that forwards each of its seven methods unchanged to the wrapped delegate, adding no
 * behaviour of its own.
 */
package com.squareup.picasso;

public final class RequestWrapper implements com.bumptech.glide.request.b {
    public final com.bumptech.glide.request.b delegate;

    /**
     * origin is stored without a null check; a null delegate makes every call throw
     * NullPointerException.
     */
    public RequestWrapper(com.bumptech.glide.request.b origin) {
        delegate = origin;
    }

    @Override
    public final boolean c() {
        return delegate.c();
    }

    @Override
    public final void clear() {
        delegate.clear();
    }

    @Override
    public final void d() {
        delegate.d();
    }

    @Override
    public final boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public final boolean isRunning() {
        return delegate.isRunning();
    }

    @Override
    public final void pause() {
        delegate.pause();
    }

    @Override
    public final void recycle() {
        delegate.recycle();
    }
}
