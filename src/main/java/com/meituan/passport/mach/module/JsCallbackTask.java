/*
 * Pairs a result map with a script callback as a Runnable; SOANetworkModule posts it to the
 * callback's JS handler, which invokes the callback with the map.
 */
package com.meituan.passport.mach.module;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

public final class JsCallbackTask implements Runnable {
    public final MPJSCallBack callBack;
    public final MachMap data;

    public JsCallbackTask(MachMap machMap, MPJSCallBack mPJSCallBack) {
        this.callBack = mPJSCallBack;
        this.data = machMap;
    }

    @Override
    public final void run() {
        this.callBack.invoke(this.data);
    }
}
