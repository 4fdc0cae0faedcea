/*
 * Holds one app-wide Context only through a weak reference, so getContext yields null before
 * setContext runs or after that Context is collected.
 */
package com.meituan.android.common.pos.provider;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ContextProvider {

    private static WeakReference<Context> mContext;

    public static Context getContext() {
        return mContext == null ? null : mContext.get();
    }

    public static void setContext(Context context) {
        mContext = new WeakReference<>(context);
    }
}
