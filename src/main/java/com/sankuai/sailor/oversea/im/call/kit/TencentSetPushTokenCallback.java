/*
 * Callback for the experimental setPushToken request sent by TencentRegisterPush. It only logs the
 * outcome: a failure through logWarnWithTag with code and message, and success through
 * logWarnWithTagCopy.
 */
package com.sankuai.sailor.oversea.im.call.kit;

import com.dianping.codelog.Utils.SailorUtils;
import com.tencent.qcloud.tim.push.TIMPushCallback;

import org.jetbrains.annotations.Nullable;

public final class TencentSetPushTokenCallback extends TIMPushCallback<Object> {
    public final TencentRegisterPush tencentPush;

    public TencentSetPushTokenCallback(TencentRegisterPush tencentRegisterPush) {
        this.tencentPush = tencentRegisterPush;
    }

    @Override
    public final void onError(int errorCode, @Nullable String errorMessage, @Nullable Object data) {
        this.tencentPush.getClass();
        // Unlike the registerPush callback, this does not log the data object that comes with the
        // error.
        SailorUtils.logWarnWithTag("TencentRegisterPush", "setPushToken errorCode = " + errorCode + ", errMsg = " + errorMessage);
    }

    @Override
    public final void onSuccess(@Nullable Object data) {
        this.tencentPush.getClass();
        SailorUtils.logWarnWithTagCopy("TencentRegisterPush", "setPushToken success");
    }
}
