/*
 * Answers a web page's request for routing parameters. The registration region, region, city id
 * and app id come from I18nRegionHelper, and the two token values come from AppHelpers. All of
 * them are returned in one JSON object through jsCallback.
 */
package com.meituan.passport.oversea.jsbridges;

import com.bumptech.glide.AppHelpers;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.oversea.plugin.I18nRegionHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取路由参数
 * 包括注册区域、区域、城市、appId及token相关参数
 */
public class GetRoutingParamsJSHandler extends BaseJsHandler {
    @Override
    public final String getSignature() {
        return "BHkodqtLy4ult5Vuj1Mm0ZgB4gwybBN9byjQmqdwQWPcVTaleFDpa8v3dTY8SptTLbcziC64wKjadvtgjk7V0g==";
    }

    @Override
    public final void exec() {
        // With no host the handler returns without calling jsCallback, so the page gets no reply
        // at all.
        if (jsHost() == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Without an activity every field is skipped, and an empty JSON object is still sent
            // back.
            if (jsHost().getActivity() != null) {
                jsonObject.put("registerRegion", I18nRegionHelper.getInstance().loadRegisterRegion());
                jsonObject.put("region", I18nRegionHelper.getInstance().getRegion());
                jsonObject.put("cityId", I18nRegionHelper.getInstance().getCityId());
                jsonObject.put("appId", I18nRegionHelper.getInstance().getAppId3());
                jsonObject.put("tokenPlatform", AppHelpers.q());
                jsonObject.put("tokenApp", AppHelpers.p());
            }
        } catch (JSONException e) {
            // ignore
        }
        // This runs after a JSONException too, so a partly filled object can be returned.
        jsCallback(jsonObject);
    }

}
