package com.sankuai.waimai.mach.container;

import com.sankuai.waimai.mach.RenderCallback;

/**
 * 无业务监听
 */
public final class StubBundleListener implements RenderCallback {
    
    /**
     * Every call throws a NullPointerException, so no message is delivered.
     */
    @Override
    public final void onMessage(String type, String message) {
        throw null;
    }
}
