package com.sankuai.meituan.mtimageloader.loader;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.meituan.android.aurora.Aurora;

/**
 * The images the loader holds in memory (the loading engine runs on Glide): clear() drops them. Main thread.
 */
public final class ImageCache {

    private ImageCache() {
    }

    public static void clear() {
        Application application = Aurora.getInstance().getApplication();
        if (application != null) {
            Glide.get(application).clearMemory();
        }
    }
}
