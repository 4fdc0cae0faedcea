package com.sankuai.waimai.mach.container;

import com.sankuai.waimai.mach.RenderCallback;

/**
 * 无业务监听
 */
public final class StubBundleListener implements RenderCallback {
    
    /**
     * Messages are ignored.
     */
    @Override
    public final void onMessage(String type, String message) {
    }
}
