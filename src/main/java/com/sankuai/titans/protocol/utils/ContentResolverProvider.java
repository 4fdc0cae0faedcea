/*
 * Returns a content resolver made by Privacy.createContentResolver for the given context and
 * business id.
 */
package com.sankuai.titans.protocol.utils;

import android.content.Context;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.MtContentResolver;

public class ContentResolverProvider {
    public static MtContentResolver getContentResolver(Context context, String bizId) {
        return Privacy.createContentResolver(context, bizId);
    }
}
