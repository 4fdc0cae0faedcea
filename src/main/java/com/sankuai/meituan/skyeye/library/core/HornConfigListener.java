/*
 * Horn callback that forwards each non-empty config string to the owning registrar's listener. The
 * boolean argument is not consulted, and any Throwable from the listener is swallowed so it does
 * not reach Horn.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.text.TextUtils;

import com.meituan.android.common.horn.HornCallback;

public final class HornConfigListener implements HornCallback {
    public final HornRegistrar owner;

    public HornConfigListener(HornRegistrar owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(boolean value, String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                owner.listener.onConfigChanged(str);
            }
        } catch (Throwable ignored) {

        }
    }
}
