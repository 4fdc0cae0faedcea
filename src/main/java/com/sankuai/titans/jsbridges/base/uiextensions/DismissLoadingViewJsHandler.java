package com.sankuai.titans.jsbridges.base.uiextensions;

import com.sankuai.titans.protocol.context.ITitansContainerContext;
import com.sankuai.titans.protocol.jsbridge.AbsJsHandler;

/** dismissLoadingView: the page ends its container's loading view itself, before it has finished loading. */
public class DismissLoadingViewJsHandler extends AbsJsHandler {

    @Override
    public void exec() {
        if (jsHost() instanceof ITitansContainerContext) {
            ((ITitansContainerContext) jsHost()).dismissLoading();
        }
        jsCallback();
    }
}
