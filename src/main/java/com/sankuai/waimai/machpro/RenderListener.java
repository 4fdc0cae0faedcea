/*
 * Render callbacks with empty defaults; subclasses override only the events they need.
 */
package com.sankuai.waimai.machpro;

/**
 * 渲染回调
 */
public class RenderListener {
    public void onRenderCompleted() {

    }

    public void onFirstLayoutCompleted() { }
    public void onJsError(Throwable detailMessage) {

    }
}
