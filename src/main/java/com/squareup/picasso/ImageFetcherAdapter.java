package com.squareup.picasso;

/**
 * Adapter that forwards every call to the wrapped fetcher, including cancel.
 */
public final class ImageFetcherAdapter implements com.bumptech.glide.load.data.c<Object> {

    public final com.squareup.picasso.load.data.ImageFetcher fetcher;

    public ImageFetcherAdapter(final com.squareup.picasso.load.data.ImageFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void a() {
        fetcher.cleanup();
    }

    @Override
    public final void cancel() {
        fetcher.cancel();
    }

    @Override
    public final String getId() {
        return fetcher.getId();
    }

    @Override
    public final Object d(com.bumptech.glide.p priority) throws Exception {
        return fetcher.loadData();
    }
}
