/*
 * Runnable that invokes a script callback with a fixed payload, used to post a callback onto the
 * callback's own JS handler thread.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

public final class CallbackRunner implements Runnable {
    public final MPJSCallBack callback;
    public final MachMap payload;

    public CallbackRunner(MachMap payload, MPJSCallBack callback) {
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public final void run() {
        callback.invoke(payload);
    }
}
