/*
 * Adapts a Picasso bitmap target to the callback held by an ImageConfig: a failed load calls
 * onFailed, a loaded bitmap is handed to onResourceReady, and the placeholder stage is ignored.
 */
package com.sankuai.waimai.picasso_loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.sankuai.meituan.mtimageloader.config.ImageConfig;
import com.squareup.picasso.BitmapCallback;
import com.squareup.picasso.PicassoConfig;

public final class BitmapTargetCallback implements BitmapCallback {

        public final ImageConfig config;

        public BitmapTargetCallback(ImageConfig config) {
            this.config = config;
        }

        /**
         * The error drawable is dropped; only the fact of failure is reported.
         */
        @Override
        public final void onBitmapFailed(Drawable errorDrawable) {
            // 失败
            config.getCallback().onFailed();
        }

        @Override
        public final void onPrepareLoad(Drawable placeHolderDrawable) {
            // do nothing
        }

        @Override
        public final void onBitmapLoaded(Bitmap bitmap, PicassoConfig.LoadedFrom from) {
            // 成功
            config.getCallback().onResourceReady(bitmap);
        }
    }
