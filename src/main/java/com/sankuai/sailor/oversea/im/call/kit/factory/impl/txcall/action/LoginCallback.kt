/*
 * Reacts to a Tencent Cloud login result using state shared with TxLoginManager: retryCount,
 * loggingIn and two pending-callback slots. Failures are reported and retried through
 * controller.login, and once the retries run out the pending result callback gets a code 2
 * CommonResultException. Success resets that state, fetches the user's profile for
 * UserInfoCallback, records the IM uid, runs the pending success callback, reports timing and
 * registers push.
 */
package com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action

import android.app.Application
import android.text.TextUtils
import com.dianping.codelog.Utils
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2
import com.sankuai.sailor.oversea.im.call.kit.CallKitConfig
import com.sankuai.sailor.oversea.im.call.kit.TencentRegisterPush
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.data.CommonResultException
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig
import com.sankuai.sailor.oversea.im.monitor.ImEventReporter
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.interfaces.TUICallback

internal class LoginCallback(
    private val controller: TxLoginManager,
    private val userId: String,
    private val loginStartTime: Long,
    private val app: Application,
    private val userSign: String,
) : TUICallback() {
    override fun onError(errorCode: Int, errorMessage: String) {
        Utils.SailorUtils.logWarnWithTag(
            tag = ImChannelConfig.callLogTag,
            msg = "login fail errorCode: $errorCode errorMessage:$errorMessage",
        )
        // An error code of 0 is reported as "-1" so it never matches the "0" that onSuccess
        // reports.
        ImEventReporter.getInstance().reportLoginEnd(System.currentTimeMillis() - loginStartTime, userId, if (errorCode == 0) "-1" else errorCode.toString())
        // 最多进行3次重试
        if (controller.retryCount < 3) {
            // The count is checked before the increment, so counts 0, 1 and 2 give three retries
            // and the fourth failure in a row exhausts them.
            controller.retryCount++
            Utils.SailorUtils.logWarnWithTagCopy(
                ImChannelConfig.callLogTag,
                "登录失败，准备第 ${controller.retryCount} 次重试",
            )

            ThreadUtils2.getMainHandler().postDelayed(
                { controller.login(app, userId, userSign) },
                200L,
            )
        } else {
            Utils.SailorUtils.logWarnWithTag(
                                tag = ImChannelConfig.callLogTag,
                                msg = "登录失败，重试次数已用完",
                            )
            controller.loggingIn = false
            controller.retryCount = 0
            // Both slots are cleared before the callback runs, so a new login started from inside
            // it can set fresh callbacks without them being wiped.
            controller.pendingResultCallback?.let {
                controller.pendingCallback = null
                controller.pendingResultCallback = null
                it(CommonResultException(2, "腾讯云登录，重试三次还是失败"))
            }
        }
    }

    override fun onSuccess() {
        Utils.SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "login onSuccess")
        controller.retryCount = 0
        controller.loggingIn = false

        // With an empty userId the profile lookup is skipped, and so is the call display setup in
        // UserInfoCallback.
        if (!TextUtils.isEmpty(userId)) {
            val userIds = arrayListOf(userId)
            V2TIMManager.getInstance().getUsersInfo(
                userIds,
                UserInfoCallback(controller),
            )
        }

        CallKitConfig.setImUid(userId)
        CallKitConfig.clearExpiredFailures()

        controller.pendingCallback?.let {
            Utils.SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "执行待处理的登录回调")
            controller.pendingCallback = null
            controller.pendingResultCallback = null
            it()
        }

        ImEventReporter.getInstance().reportLoginEnd(System.currentTimeMillis() - loginStartTime, userId, "0")
        // 注册腾讯云推送
        TencentRegisterPush().registerTencentPush(app)
    }
}
