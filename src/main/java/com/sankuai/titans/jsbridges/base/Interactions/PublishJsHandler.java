package com.sankuai.titans.jsbridges.base.Interactions;

import android.text.TextUtils;

import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;
import com.sankuai.titans.protocol.jsbridge.AbsJsHandler;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONObject;

/** publish {action, data}: the page's event goes out through PublishCenter, to the app and the subscribed pages. */
public class PublishJsHandler extends AbsJsHandler {

    @Override
    public void exec() {
        String action = jsBean().argsJson.optString("action");
        if (TextUtils.isEmpty(action)) {
            jsCallbackError(KNBJsErrorInfo.Error_521_Params_Miss_or_Invalid);
            return;
        }
        JSONObject data = jsBean().argsJson.optJSONObject("data");
        PublishCenter.getInstance().publish(action, data == null ? new JSONObject() : data);
        jsCallback();
    }
}
