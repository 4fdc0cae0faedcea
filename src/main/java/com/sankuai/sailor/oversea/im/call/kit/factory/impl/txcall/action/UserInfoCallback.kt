/*
 * Receives the profile lookup started after login and prepares the call UI: it sets the user's own
 * name and avatar on CallManager and installs UserNameFormatter as the display-name listener. An
 * empty result or an error only logs, which leaves both unset.
 */
package com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action

import com.dianping.codelog.Utils.SailorUtils
import com.sankuai.sailor.baseadapter.commons.account.LoginManager
import com.sankuai.sailor.oversea.im.call.kit.CallKitConfig
import com.sankuai.sailor.oversea.im.call.kit.factory.CallConfigFacade
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.callkit.manager.CallManager
import com.tencent.qcloud.tuikit.callkit.manager.UserNameDisplayManager

internal class UserInfoCallback(private val controller: TxLoginManager) : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
    override fun onSuccess(result: List<V2TIMUserFullInfo>?) {
        if (result.isNullOrEmpty()) {

            SailorUtils.logWarnWithTag(
                ImChannelConfig.callLogTag,
                "getUserInfo result is empty",
            )
            return
        }

        // Only the first entry is read, since the lookup asks for one user id; a null faceUrl
        // becomes an empty string below.
        val faceUrl = result[0].faceUrl

        // imUid is overwritten with the call session id rather than the login user id.
        CallKitConfig.imUid = CallConfigFacade.getCallSessionId()

        val callManager = CallManager.getInstance()
        // nickNameFound is non-null exactly when the account has a user name (its nickname), which
        // then replaces selfName. Otherwise "Courier" is shown.
        var selfName = LoginManager.getUsername()
        // 未配置昵称时展示 "Courier"
        val nickNameFound = LoginManager.getUsername()?.takeIf { it.isNotEmpty() }?.let { selfName = it }
        callManager.setSelfInfo(
            if (nickNameFound == null) "Courier" else selfName,
            faceUrl ?: "",
            null,
        )

        // Display names are only formatted once a non-empty profile has arrived.
        val callback = UserNameFormatter(controller)
        UserNameDisplayManager.setUserNameDisplayListener(callback)

    }

    override fun onError(code: Int, errorMsg: String) {

        SailorUtils.logWarnWithTag(
            ImChannelConfig.callLogTag,
            "getUserInfo failed, code:$code msg: $errorMsg",
        )
    }
}
