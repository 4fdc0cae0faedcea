/*
 * Opens a WeChat mini program through the WeChat Open SDK, using the app's WeChat app id from
 * AppUtils2. Input is checked in this order: app id, params, mini program id, type. Each failed
 * check reports 500 with its own ApiError code and returns before anything is sent. A sendReq call
 * that throws or returns false maps to error 20005, and only a true return reports success.
 */
package com.meituan.msi.api.router;

import android.text.TextUtils;

import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.MsiEnvironment;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class OpenWxMiniProgram implements IMsiApi {

    @MsiApiMethod(name = "openWxMiniProgram", request = OpenWxMiniProgramParam.class)
    public void openWxMiniProgram(OpenWxMiniProgramParam param, ApiContext apiContext) {
        String wxAppId = AppUtils2.getWeixinKey(MsiEnvironment.getContext());
        if (TextUtils.isEmpty(wxAppId)) {
            apiContext.onError(500, "wxAppId is empty", ApiError.create(20002));
            return;
        }
        if (param == null) {
            apiContext.onError(500, "params is null", ApiError.create(20003));
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(MsiEnvironment.getContext(), wxAppId);
        if (TextUtils.isEmpty(param.miniProgramId)) {
            apiContext.onError(500, "no mini program id", ApiError.create(20004));
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = param.miniProgramId;
        // valid mini program types are 0 to 2
        if (param.type <= 2
                && param.type >= 0) {
            req.miniprogramType = (param.type);
        } else {
            apiContext.onError(500, "type setting is out of range ", ApiError.create(20001));
            return;
        }
        req.path = param.path;
        boolean result;
        try {
            // The WeChat client is only asked to launch here, so a true return confirms the
            // request was sent, not that the mini program opened.
            result = api.sendReq(req);
        } catch (Exception e) {
            apiContext.onError(500, "微信跳转失败", ApiError.create(20005));
            return;
        }
        if (result) {
            apiContext.onSuccess(null);
        } else {
            apiContext.onError(500, "微信跳转失败", ApiError.create(20005));
        }
    }
}
