package com.sankuai.xm.base.util;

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
}
