package com.squareup.picasso.load.data;

/**
 * Fetches the data of one request: b() loads it (on a loader thread), a() frees what b() opened, cancel() stops a
 * load still running; getId() names the data in the caches.
 */
public interface a_2 {

    void a();

    void cancel();

    String getId();

    Object b() throws Exception;
}
