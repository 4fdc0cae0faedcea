/*
 * Implements n by returning an m whose a(width, height, model) asks the stored factory for a
 * fetcher built for that model and wraps it in an ImageFetcherAdapter, so a new fetcher is made on
 * each call; the width, height, context and multiFactory arguments are not used.
 */
package com.squareup.picasso;

import android.content.Context;

public final class ImageFetcherLoaderFactory implements com.bumptech.glide.load.model.n<Object, Object> {

    public final com.squareup.picasso.load.data.ImageFetcherFactory factory;

    public ImageFetcherLoaderFactory(final com.squareup.picasso.load.data.ImageFetcherFactory factory) {
        this.factory = factory;
    }

    @Override
    public final com.bumptech.glide.load.model.m<Object, Object> a(Context context, com.bumptech.glide.load.model.c multiFactory) {
        return new com.bumptech.glide.load.model.m<Object, Object>() {
            @Override
            public final com.bumptech.glide.load.data.c a(int width, int height, Object model) {
                com.squareup.picasso.load.data.ImageFetcher fetcher = ImageFetcherLoaderFactory.this.factory.buildFetcher(model);
                return new ImageFetcherAdapter(fetcher);
            }
        };
    }
}
