package com.sankuai.meituan.mtimageloader.config;

import android.text.TextUtils;

import com.sankuai.meituan.mtimageloader.utils.BitmapTransformation;
import com.sankuai.meituan.mtimageloader.utils.ImageLoadCallback;

/**
 * One image request as LoadConfig.Builder makes it: the source url and the callback; the other settings keep the
 * loader's defaults (decoded size, memory and disk cache on, no transformation, no animation).
 */
public final class ImageConfig {
    private final String url;
    private final ImageLoadCallback callback;

    ImageConfig(String url, ImageLoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return null;
    }

    public String getUriString() {
        return null;
    }

    /** The source the request loads: the url, else the path, else the uri string. */
    public String getSourcePath() {
        return !TextUtils.isEmpty(url) ? url : !TextUtils.isEmpty(getPath()) ? getPath() : getUriString();
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public boolean isMemoryCacheEnabled() {
        return true;
    }

    public boolean isDiskCacheEnabled() {
        return true;
    }

    public BitmapTransformation[] getTransformations() {
        return null;
    }

    public String[] getTransformationKeys() {
        return null;
    }

    public int getAnimationType() {
        return 0;
    }

    public ImageLoadCallback getCallback() {
        return callback;
    }
}
