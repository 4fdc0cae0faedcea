/*
 * Receives the common-info response that opens an IM chat. Both outcomes first dismiss the
 * helper's dialog. A failure shows a translated network-error toast, reports a code to ImMonitor
 * and marks page entry as failed. On success it stores the data on the helper and builds a session
 * id from the configured business type. It then starts the session either at once or, when the
 * privacy-tips flag is set, from ImInitSuccessCallback after the privacy tips result arrives.
 */
package com.sankuai.sailor.oversea.im.init;

import android.app.Activity;
import android.text.TextUtils;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.sailor.oversea.im.api.bean.IMCommonInfo;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.monitor.ImEventReporter;
import com.sankuai.sailor.oversea.im.monitor.ImMonitor;
import com.sankuai.sailor.oversea.im.utils.PrivacyTipsUtils;
import com.sankuai.xm.im.session.SessionId;

/**
 * IM初始化通用信息订阅者
 */
public final class CommonInfoSubscriber extends RequestManager.QuietSubscriber<BaseResponse2<IMCommonInfo>> {
    /**
     * These fields carry the call's context so the privacy-tips callback can later start the
     * session with the same helper, activity and scene.
     */
    public final ImSessionStarter helper;
    public final Activity activity;
    public final long bizId;
    public final String sessionKey;
    public final String virtualSessionKey;
    public final long virtualBizId;
    public final int scene;

    public CommonInfoSubscriber(ImSessionStarter helper, Activity activity, long bizId, String sessionKey, String virtualSessionKey, long virtualBizId, int scene) {
        this.helper = helper;
        this.activity = activity;
        this.bizId = bizId;
        this.sessionKey = sessionKey;
        this.virtualSessionKey = virtualSessionKey;
        this.virtualBizId = virtualBizId;
        this.scene = scene;
    }

    @Override
    public final void onNext(BaseResponse2<IMCommonInfo> response) {
        helper.dismissDialog();
        String callTag = ImChannelConfig.callLogTag;
        com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "getIMCommonInfo onNext response" + response);
        Activity activity = this.activity;
        // 容错 & 异常处理
        if (response == null || response.code != 0 || response.data == null) {
            ToastUtil2.show(activity, helper.i18nClient.translateOrDefault("IM_auto_translation_error", "Network failure, please try again later"));
            // 日志 & 打点
            if (response != null) {
                ImMonitor.reportCommonReq(response.code);
            } else {
                // -100 marks a null response, as distinct from the -200 that onError reports for a
                // thrown error.
                ImMonitor.reportCommonReq(-100);
            }

            ImMonitor.reportInfoReq("reqStatus");
            ImEventReporter.initInstance();
            ImEventReporter.getInstance().markPageEnterFail("response error", false);
            return;
        }
        // 保存公共信息
        helper.imCommonInfo = response.data;

        SessionId sessionId = null;

        // Type 517 uses the real bizId and sessionKey. Type 515 always uses virtualBizId, with
        // virtualSessionKey only when it contains "virtual" and sessionKey otherwise. Any other
        // type passes a null session id on.
        int bizType = ImChannelConfig.bizType;
        if (bizType == 517) {
            sessionId = helper.createSessionId(bizId, sessionKey);
        } else if (bizType == 515) {
            if (!TextUtils.isEmpty(virtualSessionKey) && virtualSessionKey.contains("virtual")) {
                sessionId = helper.createSessionId(virtualBizId, virtualSessionKey);
            } else {
                sessionId = helper.createSessionId(virtualBizId, sessionKey);
            }
        }

        // The flag defaults to true when never stored, so the callback path is taken unless the
        // stored value is false.
        boolean havePrivacyTipsOpti = CipStorage.getInstance(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext(), "channel_sailor_im_biz_conf").getBoolean("key_sp_horn_type_c_im_tips_optimization", true);
        if (havePrivacyTipsOpti) {
            // 回调后再启动 IM 会话
            PrivacyTipsUtils.notifyPrivacyTipsResult(new ImInitSuccessCallback(this, sessionId, response));
        } else {
            // Without the flag, pending privacy tips are deleted and the session starts
            // immediately.
            PrivacyTipsUtils.deletePrivacyTipsMessage();
            ImSessionStarter.startImSession(helper, activity, sessionId, response, scene);
        }
    }

    @Override
    public final void onError(Throwable e) {
        helper.dismissDialog();
        ToastUtil2.show(activity, helper.i18nClient.translateOrDefault("IM_auto_translation_error", "Network failure, please try again later"));
        ImMonitor.reportCommonReq(-200);
        ImMonitor.reportInfoReq("reqStatus");
        String callTag = ImChannelConfig.callLogTag;
        com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", ArithmeticStringAndBufferSteps.appendMessage(e, new StringBuilder("getIMCommonInfo ")), e);
        ImEventReporter.initInstance();
        ImEventReporter.getInstance().markPageEnterFail(e.getMessage(), false);
    }
}
