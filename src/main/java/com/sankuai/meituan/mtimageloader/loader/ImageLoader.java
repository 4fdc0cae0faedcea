package com.sankuai.meituan.mtimageloader.loader;

import android.util.Log;

import com.sankuai.meituan.mtimageloader.config.ImageConfig;
import com.sankuai.meituan.mtimageloader.config.LoadConfig;
import com.sankuai.meituan.mtimageloader.listener.ImageLoaderStrategy;
import com.sankuai.waimai.picasso_loader.LoadFailListener;

/**
 * The image-loader facade: requests built with newRequest() go to the loading strategy, the app's
 * waimai picasso_loader PicassoImageLoader (named by class, as the start-up lists name their tasks: while it is not
 * in the build a request fails at once); clearCache() drops the images held in memory.
 */
public final class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final String STRATEGY = "com.sankuai.waimai.picasso_loader.PicassoImageLoader";

    private static ImageLoaderStrategy strategy;

    private ImageLoader() {
    }

    public static LoadConfig.Builder newRequest() {
        return new LoadConfig.Builder();
    }

    public static void clearCache() {
        ImageCache.clear();
    }

    /** Runs a request built by LoadConfig.Builder. */
    public static void load(ImageConfig config) {
        ImageLoaderStrategy loader = strategy();
        if (loader != null) {
            loader.load(config);
        } else if (config.getCallback() != null) {
            config.getCallback().onFailed();
        }
    }

    private static synchronized ImageLoaderStrategy strategy() {
        if (strategy == null) {
            LoadFailListener listener = (url, failType, throwable) ->
                    Log.w(TAG, "load failed (" + failType + "): " + url, throwable);
            try {
                strategy = (ImageLoaderStrategy) Class.forName(STRATEGY).getConstructor(LoadFailListener.class)
                        .newInstance(listener);
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.w(TAG, "image loading strategy not in the build: " + STRATEGY);
            }
        }
        return strategy;
    }
}
