/*
 * TIM push listener that, when a notification is clicked, only writes a warning under the
 * TencentRegisterPush tag with the click's ext string; it holds the TencentRegisterPush that
 * created it.
 */
package com.sankuai.sailor.oversea.im.call.kit;

import com.dianping.codelog.Utils.SailorUtils;
import com.tencent.qcloud.tim.push.TIMPushListener;

import org.jetbrains.annotations.Nullable;

public final class TencentPushListener extends TIMPushListener {
    public final TencentRegisterPush tencentPush;

    public TencentPushListener(TencentRegisterPush tencentRegisterPush) {
        this.tencentPush = tencentRegisterPush;
    }

    @Override
    public final void onNotificationClicked(@Nullable String ext) {
        this.tencentPush.getClass();
        SailorUtils.logWarnWithTagCopy("TencentRegisterPush", "onNotificationClicked \uff0cext = " + ext);
    }
}
