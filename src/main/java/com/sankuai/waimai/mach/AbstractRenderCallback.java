/*
 * Base render callback whose forwardMessage passes a typed message straight to onMessage.
 */
package com.sankuai.waimai.mach;

public abstract class AbstractRenderCallback implements RenderCallback {
    public final void forwardMessage(String type, String message) {
        this.onMessage(type, message);
    }
}
