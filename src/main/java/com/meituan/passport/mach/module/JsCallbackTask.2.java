package com.meituan.passport.mach.module;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

/**
 * Runnable that delivers one result map to a JS callback. back must be non-null when it runs.
 */
public final class JsCallbackTask implements Runnable {
    public final MPJSCallBack back;
    public final MachMap map;

        public JsCallbackTask(MachMap map, MPJSCallBack back) {
        this.back = back;
        this.map = map;
        }

    @Override
    public final void run() {
            this.back.invoke(this.map);
        }
}
