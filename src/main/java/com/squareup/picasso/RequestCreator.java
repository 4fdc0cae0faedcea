package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.ViewAnimationFactory;
import com.sankuai.waimai.picasso_loader.PicassoImageLoader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * One image request of PicassoConfig.load(): its options are set in turn, into() starts it. The target is told on
 * the main thread.
 */
public final class RequestCreator {

    private final PicassoConfig picasso;
    private final Object model;
    private RequestOptions options = new RequestOptions();
    private PicassoImageLoader.FailCallback failCallback;
    private ResultListener<Object, Object> resultListener;
    private boolean animationSet;
    private Animation animation;
    private boolean crossFade;

    RequestCreator(PicassoConfig picasso, Object model) {
        this.picasso = picasso;
        this.model = model;
    }

    public RequestCreator priority(PicassoConfig.Priority priority) {
        options = options.priority(com.bumptech.glide.Priority.valueOf(priority.name()));
        return this;
    }

    /** The drawable shown while the image loads, and in its place when there is none or it fails. */
    public RequestCreator placeholder(int resId) {
        options = options.placeholder(resId);
        return this;
    }

    public RequestCreator resize(int width, int height) {
        options = options.override(width, height);
        return this;
    }

    public RequestCreator skipMemoryCache(boolean skip) {
        options = options.skipMemoryCache(skip);
        return this;
    }

    public RequestCreator diskCacheStrategy(DiskCacheStrategy strategy) {
        options = options.diskCacheStrategy(strategy.glideStrategy);
        return this;
    }

    /** The callback told of every failure, with the request's source. */
    public RequestCreator listener(PicassoImageLoader.FailCallback callback) {
        failCallback = callback;
        return this;
    }

    /** The transformations run in turn on the decoded bitmap; their keys name the result in the caches. */
    public RequestCreator transform(BitmapTransformation2... transformations) {
        BitmapTransformation[] glideTransformations = new BitmapTransformation[transformations.length];
        for (int i = 0; i < transformations.length; i++) {
            glideTransformations[i] = new GlideTransformation(transformations[i]);
        }
        options = options.transform(glideTransformations);
        return this;
    }

    /** The listener told of the request's result before its target. */
    public RequestCreator listener(ResultListener<Object, Object> listener) {
        resultListener = listener;
        return this;
    }

    /** The view animation that shows the image in a view target; null shows it at once. */
    public RequestCreator animate(@Nullable Animation animation) {
        this.animationSet = true;
        this.animation = animation;
        return this;
    }

    /** A view target fades from its placeholder to the image. */
    public RequestCreator crossFade() {
        crossFade = true;
        return this;
    }

    /** Shows the image in the view (main thread); the view's earlier request is cancelled. */
    public void into(ImageView view) {
        drawableRequest().listener(new FailListener<>()).into(view);
    }

    public void into(BitmapCallback callback) {
        RequestBuilder<Bitmap> builder = Glide.with(picasso.context).asBitmap().load(model).apply(options);
        if (crossFade) {
            builder = builder.transition(BitmapTransitionOptions.withCrossFade());
        } else if (animationSet) {
            builder = builder.transition(viewAnimation());
        }
        start(builder, new CallbackTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                callback.onPrepareLoad(placeholder);
            }

            @Override
            void onLoaded(Bitmap resource, PicassoConfig.LoadedFrom from) {
                callback.onBitmapLoaded(resource, from);
            }

            @Override
            void onFailed(Exception e, Drawable errorDrawable) {
                callback.onBitmapFailed(errorDrawable);
            }
        });
    }

    public void into(BaseAnimatedDrawable target) {
        start(drawableRequest(), new CallbackTarget<Drawable>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                target.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                target.onLoadCleared(placeholder);
            }

            @Override
            void onLoaded(Drawable resource, PicassoConfig.LoadedFrom from) {
                target.onResourceReady(new AnimatedDrawableBase(resource), from);
            }

            @Override
            void onFailed(Exception e, Drawable errorDrawable) {
                target.onLoadFailed(e, errorDrawable);
            }
        });
    }

    private RequestBuilder<Drawable> drawableRequest() {
        RequestBuilder<Drawable> builder = Glide.with(picasso.context).load(model).apply(options);
        if (crossFade) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade());
        } else if (animationSet) {
            builder = builder.transition(viewAnimation());
        }
        return builder;
    }

    private <R> TransitionOptions<?, R> viewAnimation() {
        return animation == null ? GenericTransitionOptions.withNoTransition()
                : GenericTransitionOptions.with(new ViewAnimationFactory<R>(animation));
    }

    private <R> void start(RequestBuilder<R> builder, CallbackTarget<R> target) {
        picasso.started(target);
        builder.listener(target.failListener).into(target);
    }

    /** Reports the result to the request's listeners. */
    private class FailListener<R> implements RequestListener<R> {
        Exception exception;

        @Override
        public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
                                       boolean isFirstResource) {
            if (resultListener != null) {
                resultListener.onResourceReady(resource, model, dataSource == DataSource.MEMORY_CACHE, isFirstResource);
            }
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target,
                                    boolean isFirstResource) {
            exception = e;
            if (failCallback != null) {
                failCallback.notifyFail(e, String.valueOf(model));
            }
            return resultListener != null && resultListener.onLoadFailed(model, isFirstResource, e);
        }
    }

    /** Hands a Glide result on with where it came from. */
    private abstract class CallbackTarget<R> extends CustomTarget<R> {
        private final FailListener<R> failListener = new FailListener<R>() {
            @Override
            public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
                                           boolean isFirstResource) {
                from = dataSource == DataSource.MEMORY_CACHE ? PicassoConfig.LoadedFrom.MEMORY
                        : dataSource == DataSource.REMOTE ? PicassoConfig.LoadedFrom.NETWORK
                        : PicassoConfig.LoadedFrom.DISK;
                return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target,
                                        boolean isFirstResource) {
                super.onLoadFailed(e, model, target, isFirstResource);
                return false;
            }
        };
        private PicassoConfig.LoadedFrom from;

        abstract void onLoaded(R resource, PicassoConfig.LoadedFrom from);

        abstract void onFailed(Exception e, Drawable errorDrawable);

        @Override
        public void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition) {
            picasso.finished(this);
            onLoaded(resource, from);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            picasso.finished(this);
            onFailed(failListener.exception, errorDrawable);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    }

    /** A transformation of the app run by Glide, sized to the request's target first when it takes a size. */
    private static final class GlideTransformation extends BitmapTransformation {
        private final BitmapTransformation2 transformation;

        GlideTransformation(BitmapTransformation2 transformation) {
            this.transformation = transformation;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            if (transformation instanceof SizedBase) {
                ((SizedBase) transformation).setSize(outWidth, outHeight);
            }
            return transformation.transform(toTransform);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(transformation.key().getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof GlideTransformation && ((GlideTransformation) o).transformation.key()
                    .equals(transformation.key());
        }

        @Override
        public int hashCode() {
            return transformation.key().hashCode();
        }
    }
}
