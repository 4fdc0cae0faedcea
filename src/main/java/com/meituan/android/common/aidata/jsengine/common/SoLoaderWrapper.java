/*
 * Passes one Android context to two native library loaders.
 */
package com.meituan.android.common.aidata.jsengine.common;

import android.content.Context;

import com.dianping.jscore.SOLibraryLoader;
import com.meituan.android.soloader.SoLoader;

/**
 * 封装meituan soloader与jscore so加载器的初始化。
 */
public class SoLoaderWrapper {
    /**
     * 初始化加载器。
     *
     * @param context 上下文。SOLibraryLoader尚未设置上下文时会将此对象传递给它。
     */
    public static void init(Context context) {
        // Sets SOLibraryLoader's context only if none is set yet, while SoLoader.init receives the
        // given context on every call.
        if (SOLibraryLoader.sContext == null) {
            SOLibraryLoader.sContext = context;
        }

        SoLoader.init(context);
    }
}
