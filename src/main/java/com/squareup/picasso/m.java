package com.squareup.picasso;

/**
 * Adapter that forwards every call to the wrapped fetcher, including cancel.
 */
public final class m implements com.bumptech.glide.load.data.c<Object> {

    public final com.squareup.picasso.load.data.a_2 a;

    public m(final com.squareup.picasso.load.data.a_2 fetcher) {
        this.a = fetcher;
    }

    @Override
    public final void a() {
        a.a();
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
        return a.b();
    }
}
