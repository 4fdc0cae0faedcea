/*
 * Registers, at most once per process, the fetcher factories that let PicassoConfig load the three
 * custom image request types used by the diagnostics.
 */
package com.sankuai.android.diagnostics.library;

import android.content.Context;

import com.sankuai.android.diagnostics.library.image.DefaultImageFetcherFactory;
import com.sankuai.android.diagnostics.library.image.DefaultImageRequest;
import com.sankuai.android.diagnostics.library.image.PlainImageRequest;
import com.sankuai.android.diagnostics.library.image.SecondaryImageFetcherFactory;
import com.sankuai.android.diagnostics.library.image.SecondaryImageRequest;
import com.squareup.picasso.PicassoConfig;

public final class PicassoInitializer {

    public static boolean initialized = false;

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        // The outer check skips locking once done; the inner check stops two threads that both
        // passed the outer check from registering twice.
        synchronized (PicassoInitializer.class) {
            if (!initialized) {
                // 为各请求类型注册加载器
                PicassoConfig.register(context, PlainImageRequest.class, new com.facebook.react.common.d());
                PicassoConfig.register(context, SecondaryImageRequest.class, new SecondaryImageFetcherFactory());
                PicassoConfig.register(context, DefaultImageRequest.class, new DefaultImageFetcherFactory(context));
                // 完成初始化
                initialized = true;
            }
        }
    }
}
