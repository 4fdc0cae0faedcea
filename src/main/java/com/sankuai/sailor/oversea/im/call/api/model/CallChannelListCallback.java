/*
 * Receives the channel-list response from an Rx request and hands the IMCallChannelBean to the
 * ChannelListCallback. When the request fails or returns unusable data, the handler gets null, so
 * the consumer sees both kinds of failure the same way. The handler may be null, in which case
 * results are only logged.
 */
package com.sankuai.sailor.oversea.im.call.api.model;

import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.oversea.im.call.api.bean.IMCallChannelBean;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.ui.adapter.ChannelListCallback;
import com.dianping.codelog.Utils.SailorUtils;

import org.jetbrains.annotations.Nullable;

public final class CallChannelListCallback extends RequestManager.QuietSubscriber {
    public final ChannelListCallback channelListCallback;

    public CallChannelListCallback(ChannelListCallback channelListCallback) {
        this.channelListCallback = channelListCallback;
    }

    @Override
    public final void onNext(Object t) {
        // A value that is not a BaseResponse2 throws ClassCastException at this cast.
        BaseResponse2<?> response = (BaseResponse2<?>) t;
        ChannelListCallback callback = this.channelListCallback;
        // A response is valid only with code 0 and non-null data. Anything else, including a null
        // response, is delivered to the handler as null.
        if (response == null || response.code != 0 || response.data == null) {
            SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "getCallChannelList data invalid");
            if (callback != null) {
                callback.invoke(null);
            }
        } else if (callback != null) {
            callback.invoke((IMCallChannelBean) response.data);
        }
    }

    @Override
    public final void onError(@Nullable Throwable e) {
        SailorUtils.logWarnFormattedThrowable(ImChannelConfig.callLogTag,
                android.support.v4.media.session.ErrorTextSteps.withErrorMessage("getCallChannelList error ", e), e);
        ChannelListCallback callback = this.channelListCallback;
        if (callback != null) {
            callback.invoke(null);
        }
    }
}
