package com.squareup.picasso.load.data;

/**
 * Fetches the data of one request: loadData() loads it (on a loader thread), cleanup() frees what loadData() opened, cancel() stops a
 * load still running; getId() names the data in the caches.
 */
public interface ImageFetcher {

    void cleanup();

    void cancel();

    String getId();

    Object loadData() throws Exception;
}
