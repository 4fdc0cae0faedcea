package com.squareup.picasso.model;

import java.util.Collections;
import java.util.Map;

/**
 * An image request by URL, the model of a registered fetcher (PicassoConfig.register): getUrl() is its URL, getHeaders() the
 * headers sent with it, getCacheKey() the key it is cached under.
 */
public class ImageUrl {

    private final String url;

    public ImageUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public String getCacheKey() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
