package com.squareup.picasso;

/**
 * Adapter that forwards every call to the wrapped fetcher, including cancel.
 */
public final class m implements com.bumptech.glide.load.data.c<Object> {

    public final com.squareup.picasso.load.data.ImageFetcher a;

    public m(final com.squareup.picasso.load.data.ImageFetcher fetcher) {
        this.a = fetcher;
    }

    @Override
    public final void a() {
        a.cleanup();
    }

    @Override
    public final void cancel() {
        a.cancel();
    }

    @Override
    public final String getId() {
        return a.getId();
    }

    @Override
    public final Object d(com.bumptech.glide.p priority) throws Exception {
        return a.loadData();
    }
}
