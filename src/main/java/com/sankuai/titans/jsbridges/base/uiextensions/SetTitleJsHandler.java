package com.sankuai.titans.jsbridges.base.uiextensions;

import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;
import com.sankuai.titans.protocol.context.ITitansContainerContext;
import com.sankuai.titans.protocol.jsbridge.AbsJsHandler;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBar;

/** setTitle {title}: the page puts its title in its container's title bar. */
public class SetTitleJsHandler extends AbsJsHandler {

    @Override
    public void exec() {
        ITitleBar titleBar = jsHost() instanceof ITitansContainerContext
                ? ((ITitansContainerContext) jsHost()).getTitleBar() : null;
        if (titleBar == null) {
            jsCallbackErrorMsg("no title bar");
            return;
        }
        if (!jsBean().argsJson.has("title")) {
            jsCallbackError(KNBJsErrorInfo.Error_521_Params_Miss_or_Invalid);
            return;
        }
        titleBar.setTitleText(jsBean().argsJson.optString("title"));
        jsCallback();
    }
}
