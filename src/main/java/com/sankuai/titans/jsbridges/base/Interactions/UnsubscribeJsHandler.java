package com.sankuai.titans.jsbridges.base.Interactions;

import android.text.TextUtils;

import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;
import com.sankuai.titans.protocol.jsbridge.AbsJsHandler;

/** unsubscribe {action}: the page's subscriptions to the action end. */
public class UnsubscribeJsHandler extends AbsJsHandler {

    @Override
    public void exec() {
        String action = jsBean().argsJson.optString("action");
        if (TextUtils.isEmpty(action)) {
            jsCallbackError(KNBJsErrorInfo.Error_521_Params_Miss_or_Invalid);
            return;
        }
        SubscribeJsHandler.unsubscribe(jsHost(), action);
        jsCallback();
    }
}
