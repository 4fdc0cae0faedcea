/*
 * Delivers RTC info from an Rx request to an RtcInfoHandler, and on any failure also shows a
 * localized network-error toast. Unlike the channel-list subscriber, this class invokes the
 * handler without a null check, so a handler must be supplied at construction.
 */
package com.sankuai.sailor.oversea.im.call.api.model;

import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.oversea.im.call.api.bean.IMCallRtcInfoBean;
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.RtcInfoHandler;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.dianping.codelog.Utils.SailorUtils;

import org.jetbrains.annotations.Nullable;

public final class RtcInfoCallback extends RequestManager.QuietSubscriber {
    public final RtcInfoHandler rtcInfoCallback;

    public RtcInfoCallback(RtcInfoHandler rtcInfoCallback) {
        this.rtcInfoCallback = rtcInfoCallback;
    }

    @Override
    public final void onNext(Object t) {
        BaseResponse2<?> response = (BaseResponse2<?>) t;
        RtcInfoHandler callback = this.rtcInfoCallback;
        if (response == null || response.code != 0 || response.data == null) {
            SailorUtils.logWarnWithTag(ImChannelConfig.callLogTag, "getRtcInfo data invalid");
            // The handler receives null before the toast appears. The toast text comes from
            // translateOrDefault, with the Chinese string as the fallback.
            callback.invoke(null);
            ToastUtil.toastShortMessage(IMCallRequests.i18nConfig.translateOrDefault("IM_auto_translation_error", "网络失败，请稍后重试"));
        } else {
            callback.invoke((IMCallRtcInfoBean) response.data);
        }
    }

    @Override
    public final void onError(@Nullable Throwable e) {
        SailorUtils.logWarnFormattedThrowable(ImChannelConfig.callLogTag,
                android.support.v4.media.session.ErrorTextSteps.withErrorMessage("getRtcInfo error ", e), e);
        // Network errors take the same path as invalid data: null goes to the handler, then the
        // same toast is shown.
        this.rtcInfoCallback.invoke(null);
        ToastUtil.toastShortMessage(IMCallRequests.i18nConfig.translateOrDefault("IM_auto_translation_error", "网络失败，请稍后重试"));
    }
}
