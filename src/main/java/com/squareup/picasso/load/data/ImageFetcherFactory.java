package com.squareup.picasso.load.data;

/**
 * Makes the fetcher of each request whose model is an M; the fetcher hands back a D.
 */
public interface ImageFetcherFactory<M, D> {

    ImageFetcher buildFetcher(M model);
}
