package com.sankuai.meituan.mtimageloader.listener;

import com.sankuai.meituan.mtimageloader.config.ImageConfig;

/**
 * The engine that loads the facade's requests (the app's is waimai picasso_loader's PicassoImageLoader).
 */
public interface ImageLoaderStrategy {
    void load(ImageConfig imageConfig);

    void cancelAll();
}
