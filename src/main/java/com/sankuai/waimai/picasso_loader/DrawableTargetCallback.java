/*
 * Forwards the outcome of a Picasso drawable load to the ImageConfig's callback;
 * PicassoImageLoader uses it as the target for any callback that is not a BitmapArrayCallback.
 */
package com.sankuai.waimai.picasso_loader;

import android.graphics.drawable.Drawable;

import com.sankuai.meituan.mtimageloader.config.ImageConfig;
import com.squareup.picasso.AnimatedDrawableBase;
import com.squareup.picasso.BaseAnimatedDrawable;
import com.squareup.picasso.PicassoConfig;

public final class DrawableTargetCallback extends BaseAnimatedDrawable {

        public final ImageConfig config;

        public DrawableTargetCallback(ImageConfig config) {
            super();
            this.config = config;
        }

        /**
         * The exception and error drawable are not passed on; the callback only learns that
         * loading failed.
         */
        @Override
        public final void onLoadFailed(Exception e, Drawable errorDrawable) {
            // 失败
            config.getCallback().onFailed();
        }

        @Override
        public final void onResourceReady(AnimatedDrawableBase resource, PicassoConfig.LoadedFrom from) {
            // 成功
            config.getCallback().onResourceReady(resource);
        }
    }
