package com.squareup.picasso.model;

import java.util.Collections;
import java.util.Map;

/**
 * An image request by URL, the model of a registered fetcher (PicassoConfig.register): g() is its URL, c() the
 * headers sent with it, b() the key it is cached under.
 */
public class d {

    private final String url;

    public d(String url) {
        this.url = url;
    }

    public String g() {
        return url;
    }

    public Map<String, String> c() {
        return Collections.emptyMap();
    }

    public String b() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
