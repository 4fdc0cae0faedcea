package com.sankuai.meituan.mtimageloader.config;

import com.sankuai.meituan.mtimageloader.loader.ImageLoader;
import com.sankuai.meituan.mtimageloader.utils.ImageLoadCallback;

/**
 * Builds an image request (ImageLoader.newRequest()) and hands it to the loader.
 */
public final class LoadConfig {

    private LoadConfig() {
    }

    public static final class Builder {
        private String url;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** Loads the image; the callback gets it, or onFailed. */
        public void load(ImageLoadCallback callback) {
            ImageLoader.load(new ImageConfig(url, callback));
        }
    }
}
