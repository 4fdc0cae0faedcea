package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.singleton.e;

@Keep
public class MasterLocatorSingletonProxy {
    /**
     * Both calls forward unchanged; this class keeps no state.
     */
    public static MasterLocator getInstance() {
        return e.a();
    }
    public static void setAuthKey(String key) {
        e.b(key);
    }
}
