package com.sankuai.xm.integration.imageloader;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sankuai.xm.integration.imageloader.utils.ImageUtils2;

/**
 * The IM SDK's image loading: requests are built with load(...) and loaded into image views with
 * Glide.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static ImageRequest2 load(Uri uri) {
        return new ImageRequest2(uri);
    }

    public static ImageRequest2 load(String url) {
        return new ImageRequest2(url == null ? null : Uri.parse(url));
    }

    public static ImageRequest2 loadUrl(String url) {
        return load(url);
    }

    public static ImageRequest2 loadResource(int resId, Context context) {
        return new ImageRequest2(ImageUtils2.getResourceUri(resId, context));
    }

    public void load(Context context, View view, ImageRequest request) {
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) view;
        imageView.setScaleType(ImageScaleType.toScaleType(request.scaleType));
        RequestBuilder<Drawable> builder = Glide.with(context).load(request.uri);
        if (request.placeholder > 0) {
            builder = builder.placeholder(request.placeholder);
        }
        if (request.error > 0) {
            builder = builder.error(request.error);
        }
        if (request.width > 0 && request.height > 0) {
            builder = builder.override(request.width, request.height);
        }
        if (request.gif && !request.autoPlay) {
            builder = builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    imageView.setImageDrawable(resource);
                    if (resource instanceof Animatable) {
                        ((Animatable) resource).stop();
                    }
                    return true;
                }
            });
        }
        builder.into(imageView);
    }
}
