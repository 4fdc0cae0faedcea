package com.sankuai.xm.integration.imageloader.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * Image helpers of the IM SDK.
 */
public final class ImageUtils2 {

    /** The android.resource:// address of a resource of the app. */
    public static Uri getResourceUri(int resId, Context context) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName()).appendPath(String.valueOf(resId)).build();
    }
}
