package com.sankuai.xm.base.util;

import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Address helpers of the IM SDK.
 */
public final class UriUtils {

    public static boolean isGifPath(String path) {
        return path != null && path.toLowerCase(java.util.Locale.ROOT).endsWith(".gif");
    }

    public static boolean isGif(Uri uri) {
        return uri != null && isGifPath(uri.getPath());
    }

    /** The size of the image file (outWidth, outHeight), read without decoding it; null when unreadable. */
    public static BitmapFactory.Options getImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0 ? options : null;
    }

    /** The size of a GIF's frames, as getImageOptions reads it. */
    public static BitmapFactory.Options getGifOptions(String path) {
        return getImageOptions(path);
    }
}
