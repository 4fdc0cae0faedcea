package com.sankuai.xm.integration.imageloader;

import android.widget.ImageView;

/**
 * How a loaded image fits its view: 0 centre-crop, 1 fit-centre, 2 centre-inside.
 */
public final class ImageScaleType {
    public static final int CENTER_CROP = 0;
    public static final int FIT_CENTER = 1;
    public static final int CENTER_INSIDE = 2;

    public static int fromScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            return CENTER_CROP;
        }
        return scaleType == ImageView.ScaleType.CENTER_INSIDE ? CENTER_INSIDE : FIT_CENTER;
    }

    public static ImageView.ScaleType toScaleType(int scaleType) {
        switch (scaleType) {
            case CENTER_CROP:
                return ImageView.ScaleType.CENTER_CROP;
            case CENTER_INSIDE:
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.FIT_CENTER;
        }
    }
}
