/*
 * Defines the contract for an image loader: a subclass implements loadImage, which receives an
 * ImageLoadParams bundle and an ImageLoadCallback whose methods cover clip info, blur level,
 * success, failure, the error image and the placeholder. The string constants name the scale and
 * alignment modes that can be placed in scaleType. ImageLoadParams also derives a cache key from
 * its prefix, corner radii and two flags.
 */
package com.sankuai.waimai.daltavo.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.daltavo.component.image.GifImageSource;

public abstract class ImageAdapter {

    public static final String SCALE_TYPE_SYSTEM_CENTER_CROP = "centerCrop";
    public static final String SCALE_TYPE_ASPECTFIT = "aspectFit";
    public static final String SCALE_TYPE_ASPECTFILL = "aspectFill";
    public static final String SCALE_TYPE_STRETCH = "stretch";
    public static final String SCALE_TYPE_WIDTH_FIX = "widthFix";
    public static final String SCALE_TYPE_HEIGHT_FIX = "heightFix";


    public static final String SCALE_TYPE_TOP = "top";
    public static final String SCALE_TYPE_BOTTOM = "bottom";
    public static final String SCALE_TYPE_RIGHT = "right";
    public static final String SCALE_TYPE_LEFT = "left";
    public static final String SCALE_TYPE_CENTER = "center";
    public static final String SCALE_TYPE_TOPRIGHT = "top right";
    public static final String SCALE_TYPE_BOTTOMRIGHT = "bottom right";
    public static final String SCALE_TYPE_TOPLEFT = "top left";
    public static final String SCALE_TYPE_BOTTOMLEFT = "bottom left";
    public static final String SCALE_TYPE_CONTAIN = "contain";
    public static final String SCALE_TYPE_COVER = "cover";
    public static final String SCALE_TYPE_SCALETOFILL = "scaleToFill";
    public static final String SCALE_TYPE_ASPECTLEFT = "aspectLeft";
    public static final String SCALE_TYPE_ASPECTRIGHT = "aspectRight";

    /**
     * The params carry the target ImageView, the URLs and the size, so a single call holds
     * everything an implementation receives about the request.
     */
    public abstract void loadImage(ImageLoadParams params, ImageLoadCallback callback);

    public interface ImageLoadCallback {
        MachMap onLoadClipInfo(Bitmap bitmap);
        int onLoadBlurInfo(Bitmap bitmap);
        void onLoadSuccess(GifImageSource source);
        void onLoadFailed();
        void onLoadErrorComplete(GifImageSource source);
        void onPlaceHolderLoadComplete(GifImageSource source);
    }

    public static final class ImageLoadParams {
        /**
         * Empty by default, so a key built with no prefix starts directly with the radii.
         */
        public String cacheKeyPrefix = "";
        public String scaleType;
        public String url;
        public String placeholderUrl;
        public int width;
        public int height;
        public int loadingResId;
        public boolean animated;
        /**
         * Starts at -1 until a caller assigns a level.
         */
        public int blurLevel = -1;
        public ImageView view;
        /**
         * Eight zeroed entries by default; cacheKey appends every entry in order, so changing the
         * array length changes the key length.
         */
        public float[] cornerRadii = new float[8];
        public boolean hasClip;
        public ClipRect clipInfo;
        public int[] size;

        /**
         * Appends each radius and then animated and hasClip to the prefix. For example, prefix
         * "k", eight radii of 0.0, not animated and no clip gives "k" followed by "0.0" eight
         * times and then "falsefalse". url, size, scaleType and blurLevel are not included, so two
         * requests that differ only in those fields share a key unless their prefixes differ.
         */
        public final String cacheKey() {
            StringBuilder builder = new StringBuilder(cacheKeyPrefix);
            for (float cornerRadius : cornerRadii) {
                builder.append(cornerRadius);
            }
            return builder.append(animated).append(hasClip).toString();
        }
    }

    public final static class ClipRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }
}
