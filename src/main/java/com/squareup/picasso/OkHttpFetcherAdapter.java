/*
 * Exposes f through c: a() and getId() forward to it, d() returns fetcher.b() cast to InputStream
 * and ignores the priority, and cancel() does nothing, so a running fetch is not stopped.
 */
package com.squareup.picasso;

import java.io.InputStream;

public final class OkHttpFetcherAdapter implements com.bumptech.glide.load.data.c {

    public final com.squareup.picasso.integration.okhttp3.f fetcher;

    public OkHttpFetcherAdapter(final com.squareup.picasso.integration.okhttp3.f fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void a() {
        fetcher.a();
    }

    @Override
    public final void cancel() {
        // ignore
    }

    @Override
    public final String getId() {
        return fetcher.getId();
    }

    @Override
    public final Object d(com.bumptech.glide.p priority) throws Exception {
        return (InputStream) fetcher.b();
    }
}
