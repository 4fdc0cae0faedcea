/*
 * Implements ImageLoaderStrategy on top of PicassoConfig: load turns one ImageConfig into a
 * Picasso request by picking a source, then applying priority, resize, cache, transformation and
 * animation settings before starting it into a target. Results go back through the ImageConfig's
 * own callback via BitmapTargetCallback or DrawableTargetCallback. Failures also reach the
 * LoadFailListener given at construction, with type 0 from Picasso's failure listener and type 1
 * when no source is set. Each call obtains PicassoConfig from the context held by ContextHolder.
 */
package com.sankuai.waimai.picasso_loader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import com.facebook.react.common.ContextHolder;
import com.sankuai.meituan.mtimageloader.config.ImageConfig;
import com.sankuai.meituan.mtimageloader.listener.ImageLoaderStrategy;
import com.sankuai.meituan.mtimageloader.utils.BitmapTransformation;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.widget.weather.BitmapArrayCallback;
import com.squareup.picasso.DiskCacheStrategy;
import com.squareup.picasso.PicassoConfig;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.SizedBase;

public final class PicassoImageLoader implements ImageLoaderStrategy {

        /**
         * 回调 Picasso失败
         */
        public class FailCallback {
            /**
             * Reports Picasso failures to the enclosing loader's listener with failure type 0;
             * being an inner class, it needs a PicassoImageLoader instance.
             */
            public final void notifyFail(Exception e, String url) {
                listener.onFail(url, 0, e);
            }
        }

        /**
         * 装饰器模式，把 BitmapTransformation 包装为 Picasso 的变换
         */
        public static final class PicassoTransformation extends SizedBase {
            public final BitmapTransformation transformation;
            /**
             * Appended to the wrapped class name in key() so wrappers of the same class can be
             * told apart; the second constructor turns null into an empty string.
             */
            public String suffix = "";

            public PicassoTransformation(BitmapTransformation inner) {
                super(ContextHolder.getContext());

                transformation = inner;
            }

            public PicassoTransformation(BitmapTransformation inner, @Nullable String suffix) {
                super(ContextHolder.getContext());

                transformation = inner;
                this.suffix = suffix == null ? "" : suffix;
            }

            @Override
            public final Bitmap transform(Bitmap source) {

                // width and height are inherited from SizedBase and passed unchanged to the
                // wrapped transformation.
                Bitmap result = transformation.transform(source, width, height);
                return result;
            }

            @Override
            public final String key() {
                // Two wrappers of the same class with the same suffix produce equal keys.
                String className = transformation.getClass().getName();
                return className + suffix;
            }
        }


        public final LoadFailListener listener;
        public final FailCallback failCallback;

        /**
         * constructor of PicassoImageLoader
         *
         * @param listener 图片加载失败回调接口
         */
        public PicassoImageLoader(LoadFailListener listener) {
            this.listener = listener;
            // One FailCallback is shared by every request this loader starts.
            failCallback = new FailCallback();
        }

        @Override
        public final void cancelAll() {
            PicassoConfig.with(ContextHolder.getContext()).cancelAll();
        }

        @Override
        public final void load(ImageConfig imageConfig) {
            PicassoConfig picasso = PicassoConfig.with(ContextHolder.getContext());

            //------------------ 图片参数 ---------------------
            // picasso
            RequestCreator creator = null;
            // Sources are tried in order url, path, then uri string; the first non-empty one wins
            // and the rest are ignored.
            if (!TextUtils.isEmpty(imageConfig.getUrl())) {
                creator = picasso.load(imageConfig.getUrl());
            } else if (!TextUtils.isEmpty(imageConfig.getPath())) {

                creator = picasso.load(imageConfig.getPath());
            } else if (!TextUtils.isEmpty(imageConfig.getUriString())) {
                creator = picasso.load(Uri.parse(imageConfig.getUriString()));
            }

            if (creator != null) {
                // 图片加载种类
                creator.priority(PicassoConfig.Priority.IMMEDIATE);

                // sampling
                if (imageConfig.getWidth() > 0 && imageConfig.getHeight() > 0) {
                    // Resizing happens only when both dimensions are positive; a zero or negative
                    // width or height skips it.
                    creator.resize(imageConfig.getWidth(), imageConfig.getHeight());
                }

                // skip memory cache
                if (!imageConfig.isMemoryCacheEnabled()) {
                    creator.skipMemoryCache(true);
                }

                  // gif
                  if (imageConfig.isDiskCacheEnabled()) {
                    String url = imageConfig.getSourcePath();
                    DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.NONE;
                    if (!TextUtils.isEmpty(url)) {
                      int length = url.length();
                      // Only a name longer than five characters ending in .gif, compared
                      // case-insensitively, gets SOURCE: "ab.GIF" (length 6) matches, while
                      // "a.gif" (length 5) falls to ALL. An empty source path leaves NONE even
                      // with disk caching on.
                      if (length > 5 && url.substring(length - 4).equalsIgnoreCase(".gif")) {
                        diskCacheStrategy = DiskCacheStrategy.SOURCE;
                      } else {
                        diskCacheStrategy = DiskCacheStrategy.ALL;
                      }
                    }

                    creator.diskCacheStrategy(diskCacheStrategy);
                  } else {
                    creator.diskCacheStrategy(DiskCacheStrategy.NONE);
                  }

                creator.listener(failCallback);
            }

            // With no usable source, the listener gets type 1 and an IllegalArgumentException with
            // a localized message, keyed by the url even if it is empty, and no target callback
            // runs.
            if (creator == null) {
                String text = ContextHolder.getContext().getString(StringResources.load_fail_desc_type_illegal_argument);
                listener.onFail(imageConfig.getUrl(), 1,
                    new IllegalArgumentException(text));
                return;
            }

            BitmapTransformation[] transformations = imageConfig.getTransformations();
            if (transformations != null && transformations.length > 0) {
                PicassoTransformation[] pcs = new PicassoTransformation[transformations.length];
                String[] suffixes = imageConfig.getTransformationKeys();
                // When keys are given, suffixes[i] pairs with transformations[i], so the key array
                // must be at least as long as the transformation array.
                if (suffixes == null || suffixes.length == 0) {
                    for (int i = 0; i < transformations.length; i++) {
                        pcs[i] = new PicassoTransformation(transformations[i]);
                    }
                } else {
                    for (int i = 0; i < transformations.length; i++) {
                        pcs[i] = new PicassoTransformation(transformations[i], suffixes[i]);
                    }
                }
                creator.transform(pcs);
            }

            //------------------ 动画参数 ---------------------
            // animation
            switch (imageConfig.getAnimationType()) {
                case 1 :
                    creator.animate(AnimationUtils.loadAnimation(ContextHolder.getContext(), android.R.anim.fade_in));
                    break;
                case 2 :
                    creator.animate(null);
                    break;
                case 4 :
                    creator.crossFade();
                    break;
                default:
                    break;
            }

            //------------------ 回调 ---------------------
            try {
                // A BitmapArrayCallback receives a Bitmap through BitmapTargetCallback; every
                // other callback gets an animated drawable through DrawableTargetCallback. If
                // starting the request throws OutOfMemoryError, load returns without notifying
                // either callback or the listener.
                if (imageConfig.getCallback() instanceof BitmapArrayCallback) {

                    creator.into(new BitmapTargetCallback(imageConfig));
                } else {
                    creator.into(new DrawableTargetCallback(imageConfig));
                }
            } catch (OutOfMemoryError e) {
            }
        }
    }
