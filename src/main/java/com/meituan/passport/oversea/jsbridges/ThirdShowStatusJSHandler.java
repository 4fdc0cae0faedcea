/*
 * Tells a web page whether the Facebook and Google third-party login options should be shown. Each
 * flag is read from ThirdTypeDialogUtils, and the reply is one JSON object keyed by provider name.
 */
package com.meituan.passport.oversea.jsbridges;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.oversea.utils.ThirdTypeDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdShowStatusJSHandler extends BaseJsHandler {
    @Override
    public final String getSignature() {
        return "n3CdW2R0b0AkfMkuEdIH2sNqrRVOcgpq8E4/CZUvFLvFcB5gAWZMbZeYKn5wrRRLQuCRZ9sg9g8lzWqZgTvNYQ==";
    }

    @Override
    public final void exec() {
        // With no host the handler returns without calling jsCallback, so the page gets no reply.
        if (jsHost() == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Facebook", ThirdTypeDialogUtils.showFacebookThirdType());
            jsonObject.put("Google", ThirdTypeDialogUtils.showGoogleThirdType());
        } catch (JSONException e) {
            // ignore
        }
        jsCallback(jsonObject);
    }
}
