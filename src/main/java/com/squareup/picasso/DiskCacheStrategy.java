package com.squareup.picasso;

/**
 * What a request keeps in the disk cache: nothing, the source data, or the source and the transformed image.
 */
public enum DiskCacheStrategy {
    NONE(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE),
    SOURCE(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA),
    ALL(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

    final com.bumptech.glide.load.engine.DiskCacheStrategy glideStrategy;

    DiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy glideStrategy) {
        this.glideStrategy = glideStrategy;
    }
}
