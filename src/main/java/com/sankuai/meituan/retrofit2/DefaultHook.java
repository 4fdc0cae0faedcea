/*
 * Concrete BaseHook, constructed through the int constructor with 0, that exposes an onCall
 * callback.
 */
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;

public final class DefaultHook extends BaseHook {
    public DefaultHook() {
        super(0);
    }

    public final void onCall() {
        ArrayList sharedInterceptors = Retrofit.sharedInterceptors;
    }
}
