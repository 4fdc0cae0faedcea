/*
 * Passes the IMCallUserInfoBean from an Rx request to a UserInfoHandler, or null when the response
 * is invalid or the request errors. Unlike the RTC subscriber, it shows no toast. The handler is
 * invoked without a null check, so it must be set at construction.
 */
package com.sankuai.sailor.oversea.im.call.api.model;

import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.oversea.im.call.api.bean.IMCallUserInfoBean;
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.UserInfoHandler;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.dianping.codelog.Utils.SailorUtils;

import org.jetbrains.annotations.Nullable;

public final class UserInfoCallback extends RequestManager.QuietSubscriber {
    public final UserInfoHandler userInfoCallback;

    public UserInfoCallback(UserInfoHandler userInfoCallback) {
        this.userInfoCallback = userInfoCallback;
    }

    @Override
    public final void onNext(Object t) {
        BaseResponse2<?> response = (BaseResponse2<?>) t;
        UserInfoHandler callback = this.userInfoCallback;
        // Valid means code 0 with non-null data. A null response also goes to the null branch.
        if (response == null || response.code != 0 || response.data == null) {
            SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "getUserInfo data invalid");
            callback.invoke(null);
        } else {
            IMCallUserInfoBean bean = (IMCallUserInfoBean) response.data;
            // The whole bean is logged through its toString before delivery.
            SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "getUserInfo data = " + bean);
            callback.invoke(bean);
        }
    }

    @Override
    public final void onError(@Nullable Throwable e) {
        SailorUtils.logWarnFormattedThrowable(ImChannelConfig.callLogTag,
                android.support.v4.media.session.ErrorTextSteps.withErrorMessage("getUserInfo error ", e), e);
        // Errors reach the handler as null, the same way invalid data does.
        this.userInfoCallback.invoke(null);
    }
}
