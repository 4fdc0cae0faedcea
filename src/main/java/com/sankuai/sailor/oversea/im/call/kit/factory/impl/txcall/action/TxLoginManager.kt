/*
 * Keeps the Tencent TUI login in place for calls and runs queued work once the login succeeds. A
 * process-wide singleton registers a login listener when it is created. whenLoggedIn runs its
 * action at once if already logged in; otherwise it stores one action and one error callback and
 * starts autoLogin. autoLogin checks the app account and fetches the user id and signature, and
 * doLogin then starts TUILogin.login, guarded by the loggingIn flag. LoginCallback either runs the
 * stored action or retries after a delay, and on the final failure hands code 2 to the stored
 * error callback.
 */
package com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.dianping.codelog.Utils.SLLogger
import com.meituan.mtwebkit.internal.MTWebViewAppUtils
import com.sankuai.sailor.baseadapter.commons.account.LoginManager
import com.sankuai.sailor.oversea.im.call.api.model.IMCallRequests
import com.sankuai.sailor.oversea.im.call.kit.CallKitConfig
import com.sankuai.sailor.oversea.im.call.kit.TencentRegisterPush
import com.sankuai.sailor.oversea.im.call.kit.factory.CallConfigFacade
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.data.CommonResultException
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig
import com.sankuai.sailor.oversea.im.monitor.ImEventReporter
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener
import com.rallavik.android.i18n.I18nFacade
import com.rallavik.android.i18n.client.TextPackageManager

class TxLoginManager : CallConfigFacade() {

    companion object {
        /** The login's final failure (after the retries), as CommonResultException's code. */
        const val CALL_CHANNEL_ERROR_CODE_LOGIN_ERROR = 2

        @Volatile
        private var instance: TxLoginManager? = null

        /**
         * The volatile field lets the fast path skip the lock once the instance is set. The second
         * null check inside the lock stops two threads from each building an instance, which would
         * register the listener twice.
         */
        fun getInstance(): TxLoginManager {
            return instance ?: synchronized(this) {
                instance ?: TxLoginManager().also { instance = it }
            }
        }

        /** 使用用户信息执行 TUI 登录，已登录或正在登录时跳过 */
        private fun doLogin(
            manager: TxLoginManager,
            application: Application,
            userId: String,
            userSig: String
        ) {
            // An active TUI session or a login already in flight means no new request is made.
            // Only the else branch sets loggingIn, and LoginCallback, logout or the next autoLogin
            // resets it.
            if (TUILogin.isUserLogined()) {
                SLLogger.warn(ImChannelConfig.callLogTag, "已经登录")
            } else if (manager.loggingIn) {
                SLLogger.warn(ImChannelConfig.callLogTag, "正在登录中，跳过重复请求")
            } else {
                manager.loggingIn = true
                SLLogger.warn(ImChannelConfig.callLogTag, "start login, 重试次数: " + manager.retryCount)
                ImEventReporter.reportLoginStart(userId)
                // The start time is passed into LoginCallback so that both success and failure can
                // report the login duration.
                val startTime = System.currentTimeMillis()
                try {
                    TUILogin.login(
                        application,
                        CallKitConfig.getAppId(application),
                        userId,
                        userSig,
                        LoginCallback(manager, userId, startTime, application, userSig)
                    )
                } catch (e: Exception) {
                    SLLogger.error(ImChannelConfig.callLogTag, "login catch exception: " + e.message)
                }
            }
        }
    }

    val i18nClient: TextPackageManager = I18nFacade.getProductClient("4", "jjysnlzwvi")

    private val loginListener: TUILoginListener = object : TUILoginListener() {
        override fun onKickedOffline() {
            super.onKickedOffline()
            SLLogger.warn(
                ImChannelConfig.callLogTag, "onKickedOffline，" + "You have been kicked off the line. Please login again!"
            )
        }

        // A new signature is needed, so the full autoLogin path runs and fetches fresh user info
        // instead of reusing the old userSig.
        override fun onUserSigExpired() {
            super.onUserSigExpired()
            SLLogger.warn(
                ImChannelConfig.callLogTag, "onUserSigExpired，" + "Your user signature information has expired"
            )

            // 自动重新登录
            autoLogin()
        }
    }

    /** 重试计数 */
    private var retryCount: Int = 0

    /** 是否正在登录 */
    private var loggingIn: Boolean = false

    /** 登录重试的延时任务 */
    private val retryHandler = Handler(Looper.getMainLooper())

    /** 待执行的回调 */
    private var pendingCallback: (() -> Unit)? = null

    /** 待执行的回调, 需要处理结果异常回传 */
    private var pendingResultCallback: ((CommonResultException) -> Unit)? = null

    init {
        // The listener is registered once per instance; logout removes it and a successful login
        // adds it back.
        TUILogin.addLoginListener(loginListener)
    }

    // ==================== 登录管理 ====================

    /**
     * 确保已登录，未登录时自动执行登录；失败时通过 [onResult] 统一通知错误
     * @param onLoggedIn 登录成功后的回调
     * @param onResult 登录或获取用户信息失败时，通知错误结果
     */
    fun whenLoggedIn(
        onLoggedIn: () -> Unit,
        onResult: ((CommonResultException) -> Unit)?
    ) {
        // When already logged in, the action runs synchronously on the caller's thread and nothing
        // is stored.
        if (TUILogin.isUserLogined()) {
            SLLogger.warn(ImChannelConfig.callLogTag, "已登录，直接执行回调")
            onLoggedIn()
            return
        }

        if (loggingIn) {
            SLLogger.warn(ImChannelConfig.callLogTag, "正在登录中，等待登录完成")
            // Only one pair is kept, so a second caller that arrives during a login replaces the
            // first caller's action and error callback.
            pendingCallback = onLoggedIn
            pendingResultCallback = onResult
            return
        }

        SLLogger.warn(ImChannelConfig.callLogTag, "未登录，开始自动登录")
        // The pair is stored before autoLogin because autoLogin can fail at once and reads
        // pendingResultCallback to report the error.
        pendingCallback = onLoggedIn
        pendingResultCallback = onResult
        autoLogin()
    }

    /** 自动登录 */
    fun autoLogin() {
        // 检查mt账号登录状态
        if (!LoginManager.isLoggedIn()) {
            SLLogger.warn(ImChannelConfig.callLogTag, "mt账号未登录")
            // The callback is saved and the fields cleared before it is invoked, so if the
            // callback calls whenLoggedIn again, the new pair it stores is not wiped afterwards.
            val savedCallback = pendingResultCallback
            pendingCallback = null
            pendingResultCallback = null
            savedCallback?.invoke(CommonResultException(1, "mt账号未登录"))
            return
        }
        // Any stored callbacks are left as they are on this path.
        if (TUILogin.isUserLogined()) {
            SLLogger.warn(ImChannelConfig.callLogTag, "已经登录")
            return
        }
        // Resetting here gives each autoLogin a fresh retry budget and clears a stale loggingIn
        // flag, so doLogin is not skipped.
        retryCount = 0
        loggingIn = false
        SLLogger.warn(ImChannelConfig.callLogTag, "getUserInfo()")
        IMCallRequests.fetchUserInfo {
            // A null reply, userID or userSig counts as a failure with code 1; the !! below
            // depends on this check.
            if (it == null || it.userID == null || it.userSig == null) {
                SLLogger.error(ImChannelConfig.callLogTag, "getUserInfo fail")
                // 在状态重置之前保存回调引用
                val savedCallback = pendingResultCallback
                if (savedCallback != null) {
                    // 清除回调
                    pendingCallback = null
                    pendingResultCallback = null
                    // 触发错误结果回调
                    savedCallback.invoke(
                        CommonResultException(
                            1, "获取用户信息失败"
                        )
                    )
                }
                return@fetchUserInfo
            }
            val context = MTWebViewAppUtils.getContext().applicationContext as Application
            doLogin(this, context, it.userID!!, it.userSig!!)
        }
    }

    fun logout() {
        TUILogin.logout(object : TUICallback() {
            override fun onError(errorCode: Int, errorMessage: String?) {
                SLLogger.error(
                    ImChannelConfig.callLogTag,
                    "logout fail errorCode: $errorCode errorMessage:$errorMessage"
                )
            }

            override fun onSuccess() {
                SLLogger.warn(ImChannelConfig.callLogTag, "logout success")
                // Only a successful logout clears the cached id and user data and resets the login
                // state.
                CallKitConfig.imUid = ""
                CallKitConfig.txUserData = null
                loggingIn = false
                retryCount = 0
            }
        })
        // 移除登录回调
        TUILogin.removeLoginListener(loginListener)
        retryHandler.removeCallbacksAndMessages(null)
    }

    private class LoginCallback
        (
        val manager: TxLoginManager,
        val userId: String,
        val startTime: Long,
        val context: Application,
        val userSig: String,
    ) : TUICallback() {

        // 登录最大重试次数
        private val maxRetryCount: Int = 3

        private val loginDelay: Long = 3 * 1000

        override fun onSuccess() {
            val duration = System.currentTimeMillis() - startTime
            SLLogger.warn(ImChannelConfig.callLogTag, "login success, userId:${userId}, 耗时: ${duration}ms")
            ImEventReporter.reportLoginEnd(duration, userId, "0")
            CallKitConfig.imUid = userId
            manager.loggingIn = false
            manager.retryCount = 0
            // Removing and then adding keeps a single registration, and it restores the listener
            // after a logout removed it.
            TUILogin.removeLoginListener(manager.loginListener)
            TUILogin.addLoginListener(manager.loginListener)
            // The profile fetch installs the self info and the name formatter; an empty userId skips it.
            if (userId.isNotEmpty()) {
                V2TIMManager.getInstance().getUsersInfo(arrayListOf(userId), UserInfoCallback(manager))
            }
            CallKitConfig.clearExpiredFailures()
            TencentRegisterPush().registerTencentPush(context)

            // 执行待处理的回调
            val callback = manager.pendingCallback
            // Only the success action runs and the error callback is dropped. Both fields are
            // cleared before the call so that a re-entrant whenLoggedIn keeps its own pair.
            if (callback != null) {
                manager.pendingCallback = null
                manager.pendingResultCallback = null
                callback()
            }
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            val duration = System.currentTimeMillis() - startTime

            val errMsg = errorMessage ?: ""

            SLLogger.error(
                ImChannelConfig.callLogTag,
                "login fail, userId:${userId}, 耗时: ${duration}ms, errorCode: $errorCode, errorMessage: $errorMessage"
            )

            // An errorCode of 0 is reported as "-1", so a failure never shows up as code "0",
            // which success uses.
            ImEventReporter.reportLoginEnd(duration, userId, if (errorCode == 0) "-1" else errorCode.toString())

            // With maxRetryCount 3, retryCount goes 0→1→2→3, which gives one first attempt plus
            // three retries, each starting 3000 ms after a failure. The fourth failure finds
            // retryCount at 3 and ends the login.
            if (manager.retryCount < maxRetryCount) {
                manager.retryCount++
                SLLogger.warn(ImChannelConfig.callLogTag, "login fail, 开始重试: ${manager.retryCount}次")
                manager.retryHandler.postDelayed({
                    // The flag is cleared first because doLogin skips while loggingIn is true. The
                    // retry reuses this attempt's userId and userSig rather than fetching them
                    // again.
                    manager.loggingIn = false
                    doLogin(manager, context, userId, userSig)
                }, loginDelay)
            } else {
                // Final failure: the flag is reset so that a later whenLoggedIn starts a new
                // autoLogin instead of waiting.
                manager.loggingIn = false
                SLLogger.warn(ImChannelConfig.callLogTag, "login fail, 重试次数已达上限⚠️: $maxRetryCount")
                // 在状态重置之前保留回调引用
                val savedCallback = manager.pendingResultCallback
                // 清除回调
                manager.pendingCallback = null
                manager.pendingResultCallback = null
                // 触发错误结果回调
                savedCallback?.invoke(
                    CommonResultException(
                        CALL_CHANNEL_ERROR_CODE_LOGIN_ERROR,
                        "SDK登录失败, errorCode=$errorCode, errorMessage=${errMsg}"
                    )
                )
            }
        }
    }
}
