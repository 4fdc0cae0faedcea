/*
 * Reads the shared MasterLocator from MasterLocatorHolder and sets that holder's app key.
 */
package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.singleton.MasterLocatorHolder;

@Keep
public class MasterLocatorSingletonProxy {
    public static MasterLocator getInstance() {
        return MasterLocatorHolder.getMasterLocator();
    }
    public static void setAuthKey(String key) {
        MasterLocatorHolder.setAppKey(key);
    }
}
