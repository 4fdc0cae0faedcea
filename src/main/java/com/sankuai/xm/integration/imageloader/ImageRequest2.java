package com.sankuai.xm.integration.imageloader;

import android.net.Uri;

/**
 * The builder of an ImageRequest, as ImageLoader.load hands it out.
 */
public class ImageRequest2 extends ImageRequest {

    public ImageRequest2(Uri uri) {
        super(uri);
    }

    public ImageRequest2 placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public ImageRequest2 error(int resId) {
        error = resId;
        return this;
    }

    public ImageRequest2 resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageRequest2 scaleType(int scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public void setPlaceholder(int resId) {
        placeholder(resId);
    }

    public void setErrorImage(int resId) {
        error(resId);
    }

    public void setScaleType(int scaleType) {
        scaleType(scaleType);
    }

    public ImageRequest asGif() {
        gif = true;
        return this;
    }
}
