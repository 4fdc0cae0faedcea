/*
 * Receives a load's outcome; PicassoRequestListener returns the boolean from onLoadFailed.
 */
package com.squareup.picasso;

public interface ResultListener<T, R> {

    void onResourceReady(Object resource, Object model,
                         boolean isFromMemoryCache, boolean isFirstResource);

    boolean onLoadFailed(Object model, boolean isFirstResource, Exception e);
}
