package com.sankuai.meituan.mtimageloader.utils;

/**
 * The answer of one image request: the loaded image (a Bitmap or a Drawable, as the strategy gives it), or a
 * failure.
 */
public interface ImageLoadCallback {
    void onResourceReady(Object resource);

    void onFailed();
}
