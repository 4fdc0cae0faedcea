/*
 * Receives the conversation-info response started by CbIMDataKit.startSessionWithData and either
 * reports failure or opens the merchant chat. Errors and failed responses show a network-error
 * toast, report a code and mark the page entry as failed. A success stores the info on the kit,
 * adjusts the server clock and starts the chat UI with a new CbSessionProvider. The constructor
 * fields carry the request's context into both paths.
 */
package com.sankuai.sailor.oversea.im.cb_im.init;

import android.app.Activity;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.commons.utils.ToastUtils;
import com.sankuai.sailor.launcher.task.ImConfig;
import com.sankuai.sailor.oversea.im.ImSdkManager;
import com.sankuai.sailor.oversea.im.cb_im.api.bean.CbIMCommonInfo;
import com.sankuai.sailor.oversea.im.cb_im.ui.view.CbSessionProvider;
import com.sankuai.sailor.oversea.im.constant.ChannelName;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.monitor.ImEventReporter;
import com.sankuai.sailor.oversea.im.monitor.ImMonitor;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.XmUiKit;

/**
 * 获取会话信息回调
 */
public final class ConversionInfoCallback extends RequestManager.QuietSubscriber<Object> {

    public final CbIMDataKit kit;
    public final Activity activity;
    public final String shopId;
    public final long merchantDxUid;
    public final String orderIdText;
    public final int from;

    public ConversionInfoCallback(CbIMDataKit kit, Activity activity, String shopId,
                                  long merchantDxUid, String orderIdText, int from) {
        this.kit = kit;
        this.activity = activity;
        this.shopId = shopId;
        this.merchantDxUid = merchantDxUid;
        this.orderIdText = orderIdText;
        this.from = from;
    }

    @Override
    public void onError(final Throwable throwable) {
        kit.dismissDialog();
        String nwError = kit.i18nClient.translateOrDefault(
                "IM_auto_translation_error", "Network failure, please try again later");
        ToastUtils.show(activity, nwError);

        // -200 marks a thrown error, apart from -100 for a null response and the server's own code
        // otherwise.
        ImMonitor.reportCommonReq(-200);
        ImMonitor.reportInfoReq("reqStatus");
        com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk",
                ArithmeticStringAndBufferSteps.appendMessage(throwable, new StringBuilder("getIMCommonInfo ")), throwable);
        ImEventReporter.getInstance().markPageEnterFail(throwable.getMessage(), false);
    }

    @Override
    public void onNext(final Object o) {
        BaseResponse2 response = (BaseResponse2) o;
        // Dismissed before the checks so the dialog closes on both the failure and the success
        // path.
        kit.dismissDialog();
        com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "getIMCommonInfo onNext response" + response);
        // Failure covers a null response, a non-zero code, or a zero code with no data; the last
        // case still reports 0 as the common code.
        if (response == null || response.code != 0 || response.data == null) {
            String nwError = kit.i18nClient.translateOrDefault(
                    "IM_auto_translation_error", "Network failure, please try again later");
            ToastUtils.show(activity, nwError);
            if (response != null) {
                ImMonitor.reportCommonReq(response.code);
            } else {
                ImMonitor.reportCommonReq(-100);
            }
            ImMonitor.reportInfoReq("reqStatus");
            ImEventReporter.getInstance().markPageEnterFail("response error", false);
            return;
        }
        CbIMCommonInfo info = (CbIMCommonInfo) response.data;
        kit.commonInfo = info;
        // The shop id from the request overrides whatever the response carried.
        info.shopId = shopId;
        // The offset is server time minus device time, e.g. a server time 1500 ms ahead gives
        // +1500; a non-positive time leaves the offset unchanged.
        if (info.currentTime > 0) {
            com.meituan.android.time.ServerClock.setOffset(info.currentTime - System.currentTimeMillis());
        }
        XmUiKit.setPopTheme(ImConfig.getPopTheme(), ImSdkManager.getInstance().getChannelType());
        // This is the channel startSession set, and the session is keyed by the merchant id and
        // the order id text.
        short channel = ImChannelConfig.getChannelId(ChannelName.Keeta_Merchant);
        SessionId sId = SessionId.obtain(merchantDxUid, 0, 10, (short) 75, channel, orderIdText);
        kit.sessionListener = new CbSessionProvider();

        //startSession
        int result = XmUiKit.getInstance().startSession(activity, sId, kit.sessionListener, null);
        com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "getIMCommonInfo startSession result=" + result);

        // Success reports the startSession result, the response code and the entry source, then
        // closes the request count with "reqStatus".
        ImMonitor.reportOpenPop(result);
        ImMonitor.reportCommonReq(response.code);
        ImMonitor.reportOpenChatPageFrom(from);
        ImMonitor.reportInfoReq("reqStatus");
    }

}
