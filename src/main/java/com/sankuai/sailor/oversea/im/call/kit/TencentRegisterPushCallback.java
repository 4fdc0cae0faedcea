/*
 * Callback for the TIM registerPush call made by TencentRegisterPush. Success and failure are only
 * logged as warnings; a failure is logged with its error code, message and data object.
 */
package com.sankuai.sailor.oversea.im.call.kit;

import com.dianping.codelog.Utils.SailorUtils;
import com.tencent.qcloud.tim.push.TIMPushCallback;

import org.jetbrains.annotations.Nullable;

public final class TencentRegisterPushCallback extends TIMPushCallback<Object> {
    public final TencentRegisterPush tencentPush;

    public TencentRegisterPushCallback(TencentRegisterPush tencentRegisterPush) {
        this.tencentPush = tencentRegisterPush;
    }

    @Override
    public final void onError(int errorCode, @Nullable String errorMessage, @Nullable Object data) {
        this.tencentPush.getClass();
        // String concatenation prints a null message or data as "null", so null arguments are
        // logged without error.
        SailorUtils.logWarnWithTagCopy("TencentRegisterPush", "registerPush onError = " + errorCode + " errMsg = " + errorMessage + " data = " + data);
    }

    @Override
    public final void onSuccess(@Nullable Object data) {
        this.tencentPush.getClass();
        SailorUtils.logWarnWithTagCopy("TencentRegisterPush", "registerPush onSuccess");
    }
}
