/*
 * A Glide listener for the error view's image. A failed load is logged as a warning, with a
 * message prefixed by KeetaDesignLoadingIPView and with the exception; a successful load does
 * nothing.
 */
package com.sankuai.sailor.keetadesign.view;

import android.graphics.drawable.Drawable;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ErrorViewLoadListener implements RequestListener<Drawable> {

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // model must be a CharSequence; any other type throws ClassCastException.
        CharSequence url = (CharSequence) model;

        com.dianping.codelog.Utils.SLLogger.warn(ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("KeetaDesignLoadingIPView ")), e);
        // Returning false lets Glide go on with its default handling, so the target still shows
        // the error drawable set on the request.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable loadedResource = resource;
        CharSequence url = (CharSequence) model;

        return false;
    }

}
