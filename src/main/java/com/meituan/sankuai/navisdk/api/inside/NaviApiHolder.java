/*
 * Lazily creates one shared NaviAdapter and returns it as the NavigatorWrapperExt. Double-checked
 * locking on the volatile field means concurrent first calls build a single adapter.
 */
package com.meituan.sankuai.navisdk.api.inside;

import androidx.annotation.NonNull;

import com.meituan.sankuai.navisdk.api.inside.adapter.NaviAdapter;
import com.meituan.sankuai.navisdk.api.inside.interfaces.NavigatorWrapperExt;

public final class NaviApiHolder {
    public static volatile NaviAdapter adapter;

    @NonNull
    public static NavigatorWrapperExt getInstance() {
        if (adapter == null) {
            synchronized (NaviApiHolder.class) {
                if (adapter == null) {
                    adapter = new NaviAdapter();
                }
            }
        }
        return adapter;
    }
}
