/*
 * Holds one process-wide NaviControl provider behind a lazily created singleton. The first
 * provider passed to setProvider2 stays in place; later calls only log a warning and return.
 */
package com.meituan.sankuai.navisdk.infrastructure;

import androidx.annotation.NonNull;

import com.meituan.sankuai.navisdk.api.inside.interfaces.NaviControl;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;
import com.meituan.sankuai.navisdk.shadow.util.LogUtils;

public final class ExDepHolder {
    public static ExDepHolder instance;
    public NaviControl provider;

    public static synchronized ExDepHolder getInstance() {
        if (null == instance) {
            instance = new ExDepHolder();
        }
        return instance;
    }

    public final void setProvider2(@NonNull NaviControl provider) {
        LogUtils.t("ExDepImpl", "setProvider() called with: provider = [" + provider + "]");
        // First set wins: once provider is non-null, a new value is ignored rather than replacing
        // the old one.
        if (null != this.provider) {
            LoganProxy.w("Shadow-MtNavi-ExDepImplProvider has already been set and cannot be changed", 3);
            return;
        }
        this.provider = provider;
    }
}
