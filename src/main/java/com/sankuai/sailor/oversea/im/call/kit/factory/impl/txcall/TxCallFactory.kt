/*
 * Prepares a call request and holds it back until the Tencent IM login is in place. Login and
 * logout go straight to the TxLoginManager singleton. startCall first rewrites zero retry counts
 * on the caller's params, logs them, and then asks the login manager to run TxCallAction's
 * startCall once logged in, or to hand a login failure to the ResultHandlerWrapper. Both
 * singletons are fetched lazily on first use, and each is the same shared instance that other
 * users of getInstance() see.
 */
package com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall

import android.content.Context
import com.dianping.codelog.Utils.SLLogger
import com.sankuai.sailor.oversea.im.call.kit.ResultHandlerWrapper
import com.sankuai.sailor.oversea.im.call.kit.RiderCallResultHandler
import com.sankuai.sailor.oversea.im.call.kit.SailorIMUserRiderCallParams
import com.sankuai.sailor.oversea.im.call.kit.UnitActionWrapper
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.TxCallAction
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.TxLoginManager
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig

/**
 * 腾讯rtc sdk 呼叫 kit
 */
class TxCallFactory {

    private val loginManager: TxLoginManager by lazy { TxLoginManager.getInstance() }
    private val actionManager: TxCallAction by lazy { TxCallAction.getInstance() }

    /** 登录 */
    fun login() {
        loginManager.autoLogin()
    }

    /** 退出登录 */
    fun logout() {
        loginManager.logout()
    }

    /**
     * @param params           呼叫参数
     */
    fun startCall(
        context: Context,
        params: SailorIMUserRiderCallParams,
        unitAction: UnitActionWrapper,
        callback: ResultHandlerWrapper,
        resultHandler: RiderCallResultHandler?
    ) {
        // 重试次数为0时改为无限重试, 其余情况保持原值
        params.unreachableRetryCount = if (params.unreachableRetryCount == 0) 99999 else params.unreachableRetryCount
        // The params object is changed in place, so the caller also sees the new values
        // afterwards; for example, counts of 0 and 2 become 99999 and 2.
        params.notAnsweredRetryCount = if (params.notAnsweredRetryCount == 0) 99999 else params.notAnsweredRetryCount

        SLLogger.warn(ImChannelConfig.callLogTag, "startCall , params = $params")

        // 检查登录状态，如果未登录则自动登录
        loginManager.whenLoggedIn(
            onLoggedIn = {
                actionManager.startCall(context, params, unitAction, callback, resultHandler)
            },
            onResult = { result ->
                callback.invoke(result)
            }
        )
    }

}
