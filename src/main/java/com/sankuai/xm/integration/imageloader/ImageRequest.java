package com.sankuai.xm.integration.imageloader;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.sankuai.xm.base.util.ActivityUtils;

/**
 * One image to load into a view: its source, placeholder and error images (-1: none), size (values
 * of 0 or less: the view's), scale type and whether it is a GIF and plays by itself.
 */
public class ImageRequest {
    public final Uri uri;
    public int placeholder = -1;
    public int error = -1;
    public int width;
    public int height;
    public int scaleType = ImageScaleType.FIT_CENTER;
    public boolean gif;
    public boolean autoPlay = true;

    public ImageRequest(Uri uri) {
        this.uri = uri;
    }

    public ImageRequest autoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Settles the request before it is loaded: a size left unset follows the view. */
    public ImageRequest prepare() {
        width = Math.max(width, 0);
        height = Math.max(height, 0);
        return this;
    }

    /** Loads into the view unless its activity is gone. */
    public void into(View view) {
        if (view == null || view.getContext() == null) {
            return;
        }
        Context context = view.getContext();
        if (!(context instanceof Activity) || ActivityUtils.isAlive((Activity) context)) {
            ImageLoader.getInstance().load(context, view, this);
        }
    }
}
