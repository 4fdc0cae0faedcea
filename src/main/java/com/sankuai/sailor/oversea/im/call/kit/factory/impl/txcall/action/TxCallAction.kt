/*
 * Places one-to-one audio calls through the TUICallkit and TUICallEngine SDK, turns the SDK's call
 * events into results for the caller, and counts failed attempts for each call session and remote
 * user. startCall stores the caller's callbacks and parameters on the shared instance, then either
 * calls handleTid directly or resolves the tid from a waybill id. handleTid runs checkRetryLimit,
 * an optional confirm dialog and then realCall, which builds the user data, offline push info and
 * call params. The observer registered in init reports connected, rejected, busy, no-response and
 * not-connected events, and handleCallFailure updates the stored counters before it sends a result
 * code. Callbacks and params are fields of one instance, so each path here that invokes
 * callResultCallback or callStartCallback then calls clearCallbacks, and a new startCall
 * overwrites whatever an earlier call left.
 */
package com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action

import android.content.Context
import android.text.TextUtils
import com.dianping.base.push.pushservice.ApplicationContextHolder
import com.meituan.android.common.metricx.utils.ProcessUtil
import com.dianping.codelog.Utils.SLLogger
import com.google.gson.Gson
import com.meituan.android.cipstorage.CipStorage
import com.sankuai.sailor.infra.commons.utils.CompassUtil
import com.sankuai.sailor.oversea.im.ImSdkManager
import com.sankuai.sailor.oversea.im.R
import com.sankuai.sailor.oversea.im.call.api.bean.IMCallRtcInfoBean
import com.sankuai.sailor.oversea.im.call.api.model.IMCallRequests
import com.sankuai.sailor.oversea.im.call.kit.CallKitConfig
import com.sankuai.sailor.oversea.im.call.kit.CallRetryCountData
import com.sankuai.sailor.oversea.im.call.kit.ResultHandlerWrapper
import com.sankuai.sailor.oversea.im.call.kit.RiderCallResultHandler
import com.sankuai.sailor.oversea.im.call.kit.SailorIMUserRiderCallParams
import com.sankuai.sailor.oversea.im.call.kit.UnitActionWrapper
import com.sankuai.sailor.oversea.im.call.kit.factory.CallConfigFacade
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.data.CommonResultException
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.data.ProcessResult
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.dialog.SailorIMAlert
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig
import com.sankuai.sailor.oversea.im.init.ImSessionStarter
import com.sankuai.sailor.oversea.im.monitor.ImEventReporter
import com.tencent.cloud.tuikit.engine.call.TUICallDefine
import com.tencent.cloud.tuikit.engine.call.TUICallEngine
import com.tencent.cloud.tuikit.engine.call.TUICallObserver
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.callkit.TUICallkit
import com.tencent.qcloud.tuikit.callkit.bean.TxUserDataBean
import com.tencent.qcloud.tuikit.callkit.manager.CallManager
import com.sankuai.waimai.mach.utils.GsonUtils
import java.util.HashMap

class TxCallAction: CallConfigFacade() {

    /**
     * Translator client for the toast texts and the push title. Every lookup passes an English or
     * Chinese default, which is shown when no translation is returned.
     */
    val i18nTranslator = com.rallavik.android.i18n.I18nFacade.getProductClient("4", "jjysnlzwvi")

    /**
     * 通话开始回调
     */
    var callStartCallback: UnitActionWrapper? = null

    /**
     * 通话结果回调
     */
    var callResultCallback: ResultHandlerWrapper? = null

    /**
     * 通话开始成功回调
     */
    var callSuccessCallback: RiderCallResultHandler? = null

    /**
     * 当前通话参数（用于重试逻辑）
     */
    var callParams: SailorIMUserRiderCallParams? = null

    /**
     * 远端用户tid
     */
    var remoteTid: String = ""

    /**
     * 埋点参数
     */
    var callType: String = ""
    /**
     * callType and callSource are set by startCall from bizType and from whichever id was
     * supplied, and are used only in its log line.
     */
    var callSource: String = ""

    /**
     * Observer added to the call engine in init. Each handler reads the fields set by the latest
     * startCall, so events for a call only reach callbacks that have not been cleared yet. Most
     * handlers catch exceptions and only log them, so a failing report or callback does not escape
     * into the SDK.
     */
    private var txCallObserver = object : TUICallObserver() {
        override fun onCallReceived(
            callId: String?,
            callerId: String?,
            userList: MutableList<String>?,
            mediaType: TUICallDefine.MediaType?,
            extraInfo: TUICallDefine.CallObserverExtraInfo?
        ) {
            super.onCallReceived(callId, callerId, userList, mediaType, extraInfo)
            try {
                // 当收到呼叫时，说明呼叫已经建立成功，清理重试计数
                val key = CallKitConfig.buildChannelKey(getCallSessionId(), remoteTid)
                // Removes the counter stored under the same session and tid key that
                // saveRetryCountData writes. An incoming call therefore resets the unreachable and
                // no-answer limits for that pair.
                CipStorage.getInstance(ApplicationContextHolder.getContext(), "key_channel_count").remove(key)
                SLLogger.warn(ImChannelConfig.callLogTag, "清理重试计数数据: key=$key")

                // 解析userData，获取callUuid并上报来电回调
                extraInfo?.let { observerExtraInfo ->
                    observerExtraInfo.userData?.let { userData ->
                        val sdkUserData = GsonUtils.newGson().fromJson(userData, TxUserDataBean::class.java)
                        sdkUserData?.let { userDataBean ->
                            CallKitConfig.reportIncomingCall(
                                if (ProcessUtil.isAllProcessBg(ImSdkManager.appContext)) 0 else 1,
                                callerId,
                                getCallSessionId(),
                                userDataBean.callUuid
                            )
                        }
                    }
                }
                SLLogger.warn(ImChannelConfig.callLogTag, "onCallReceived, callerId: $callerId")
            } catch (e: Exception) {
                SLLogger.error(ImChannelConfig.callLogTag, "onCallReceived error: $e")
            }
        }

        override fun onCallNotConnected(
            callerId: String?,
            mediaType: TUICallDefine.MediaType?,
            reason: TUICallDefine.CallEndReason?,
            userId: String?,
            extraInfo: TUICallDefine.CallObserverExtraInfo?
        ) {
            super.onCallNotConnected(callerId, mediaType, reason, userId, extraInfo)
            SLLogger.warn(ImChannelConfig.callLogTag, "onCallNotConnected, userId: $userId reason: $reason")
            try {
                reason?.let {
                    // The ordinal of the end reason is reported as the failure code. The last
                    // argument is false when callbacks were already cleared by an earlier handler
                    // such as onUserReject.
                    ImEventReporter.reportCallNotConnected(callParams, it.ordinal, callStartCallback != null)
                    // Runs before clearCallbacks below, so the whitelist and CANCELED branches can
                    // still reach callResultCallback.
                    handleCallNotConnectedReason(this@TxCallAction,it)
                }
            } catch (e: Exception) {
                SLLogger.error(ImChannelConfig.callLogTag, "onCallNotConnected error $e")
            }
            // Outside the try block, so callbacks are cleared even when reporting or the reason
            // handling throws, and even when reason is null.
            clearCallbacks()
        }

        override fun onCallBegin(
            callerId: String?,
            mediaType: TUICallDefine.MediaType?,
            extraInfo: TUICallDefine.CallObserverExtraInfo?
        ) {
            SLLogger.warn(ImChannelConfig.callLogTag, "onCallBegin start, callerId: $callerId")
            super.onCallBegin(callerId, mediaType, extraInfo)
            try {
                // Reports success before invoking callStartCallback. The flag tells whether a
                // start callback was still registered for this call.
                ImEventReporter.reportCallConnected(callParams, callStartCallback != null)
                callStartCallback?.invoke()
                // Clearing after the start callback means later end or failure events for this
                // call find no callbacks to invoke.
                clearCallbacks()
                SLLogger.warn(ImChannelConfig.callLogTag, "onCallBegin success, callerId: $callerId")
            } catch (e: Exception) {
                SLLogger.error(ImChannelConfig.callLogTag, "onCallBegin error: $e")
            }
        }

        override fun onUserLeave(userId: String?) {
            SLLogger.warn(ImChannelConfig.callLogTag, "onUserLeave, userId: $userId")

            // The ended toast is shown only for single calls. No callback is invoked and nothing
            // is cleared here.
            if (TUICallDefine.Scene.SINGLE_CALL == CallManager.instance.callState.scene.get()) {
                val endMsg = i18nTranslator.translateOrDefault("Infra_Call_ended_KQjG", "The customer has hung up. The call has ended.")
                ToastUtil.toastShortMessage(endMsg)
            }
        }

        override fun onUserLineBusy(userId: String?) {
            SLLogger.warn(ImChannelConfig.callLogTag, "onUserLineBusy, userId: $userId")
            ToastUtil.toastShortMessage(i18nTranslator.translateOrDefault("Infra_other_side_MfJ3", "The customer is busy"))
            try {
                ImEventReporter.reportCallNotConnected(callParams, 5, callStartCallback != null)
                // LINE_BUSY is not one of the no-answer reasons in handleCallFailure, so it adds
                // one to the unreachable count, resets the no-answer count and returns code 1.
                handleCallFailure(TUICallDefine.CallEndReason.LINE_BUSY, "对方忙")
            } catch (e: Exception) {
                SLLogger.error(ImChannelConfig.callLogTag, "onUserLineBusy error $e")
            }
        }

        override fun onUserNoResponse(userId: String?) {
            SLLogger.warn(ImChannelConfig.callLogTag, "onUserNoResponse, userId: $userId")
            try {
                if (TUICallDefine.Scene.SINGLE_CALL == CallManager.instance.callState.scene.get()) {
                    val endMsg = i18nTranslator.translateOrDefault("Infra_The_other_party_responded_8iA2", "The customer did not respond")
                    ToastUtil.toastShortMessage(endMsg)
                }
                ImEventReporter.reportCallNotConnected(callParams, 3, callStartCallback != null)
                // NO_RESPONSE adds one to the no-answer count, resets the unreachable count and
                // returns code 3 with "对方未响应 (可重试)".
                handleCallFailure(TUICallDefine.CallEndReason.NO_RESPONSE, "对方未响应")
            } catch (e: Exception) {
                SLLogger.error(ImChannelConfig.callLogTag, "onUserNoResponse, error $e")
            }
        }

        override fun onUserReject(userId: String?) {
            try {
                SLLogger.warn(ImChannelConfig.callLogTag, "onUserReject, userId: $userId")
                if (TUICallDefine.Scene.SINGLE_CALL == CallManager.instance.callState.scene.get()) {
                    val endMsg = i18nTranslator.translateOrDefault("Infra_Call_reject_K3JT", "The customer declined the call")
                    ToastUtil.toastShortMessage(endMsg)
                }

                // Rejection is reported with code 2 but does not touch the retry counters. The
                // caller gets result code 5.
                ImEventReporter.reportCallNotConnected(callParams, 2, callStartCallback != null)
                // 回调通话失败结果
                callResultCallback?.invoke(CommonResultException(5, "用户拒绝"))
                clearCallbacks()
            } catch (e: Exception) {
                SLLogger.error(ImChannelConfig.callLogTag, "onUserReject error: $e")
            }
        }

        override fun onUserNetworkQualityChanged(list: MutableList<TUICommonDefine.NetworkQualityInfo>?) {
            super.onUserNetworkQualityChanged(list)
            SLLogger.warn(ImChannelConfig.callLogTag, "onUserNetworkQualityChanged , $list")
        }
    }

    init {
        // The observer is added when an instance is constructed. getInstance makes sure that at
        // most one instance is created through it.
        val mTUICallEngine = TUICallEngine.createInstance(ImSdkManager.appContext)
        mTUICallEngine.addObserver(txCallObserver)
    }

    companion object {
        @Volatile
        private var instance: TxCallAction? = null

        fun getInstance(): TxCallAction {
            // Double-checked locking: the @Volatile read avoids locking once the instance exists,
            // and the second check inside synchronized stops two threads from each building an
            // instance.
            return instance ?: synchronized(this) {
                instance ?: TxCallAction().also { instance = it }
            }
        }

        /**
         * 处理通话未接通的各种原因
         */
        fun handleCallNotConnectedReason(callAction: TxCallAction, reason: TUICallDefine.CallEndReason) {
            // The whitelist holds reason values. Membership alone decides whether the reason goes
            // through the retry counting in handleCallFailure.
            val isInWhitelist = CallKitConfig.getDowngradeReasonWhitelist().contains(reason.value)
            // Only whitelisted reasons get specific texts. Outside the whitelist the text is
            // always "用户主动挂断电话", and it is used only by the CANCELED branch.
            val withReasonError =  when {
                isInWhitelist -> when (reason) {
                    TUICallDefine.CallEndReason.OFFLINE -> "对方离线"
                    TUICallDefine.CallEndReason.CANCELED -> "用户主动挂断电话"
                    TUICallDefine.CallEndReason.END_BY_SERVER -> "服务器结束通话"
                    else -> "通话异常结束"
                }
                else -> "用户主动挂断电话"
            }
            if (isInWhitelist){
                SLLogger.warn(ImChannelConfig.callLogTag, "handleCallNotConnectedReason: 在白名单中，执行降级流程，reason=$reason")
                // A whitelisted reason is counted through handleCallFailure. For example, OFFLINE
                // adds one to the no-answer count and returns code 3 with "对方离线 (可重试)".
                callAction.handleCallFailure(reason, withReasonError)
            } else if(reason == TUICallDefine.CallEndReason.CANCELED){
                SLLogger.warn(ImChannelConfig.callLogTag, "handleCallNotConnectedReason: CANCELED 不在白名单中，按原逻辑处理")
                // CANCELED outside the whitelist returns code 6 without changing the retry
                // counters.
                callAction.callResultCallback?.invoke(
                    CommonResultException(
                        6,
                        withReasonError
                    )
                )
            } else {
                // Other reasons outside the whitelist are only logged. No result is sent from
                // here.
                SLLogger.warn(ImChannelConfig.callLogTag, "handleCallNotConnectedReason: 其他回调里面已经处理过了，在这里忽略, reason = $reason")
            }
        }

        /**
         * 保存重试次数数据到本地存储
         * @param remoteTid 远端用户tid
         * @param data 重试次数数据
         */
        fun saveRetryCountData(remoteTid: String, data: CallRetryCountData) {
            // The key is rebuilt from the current session id on every save, so counts are kept
            // separately for each session and remote tid.
            val callSessionId = CallConfigFacade.getCallSessionId()
            val key = CallKitConfig.buildChannelKey(callSessionId, remoteTid)
            val json = GsonUtils.newGson().toJson(data)
            val cs = CipStorage.getInstance(ApplicationContextHolder.getContext(), "key_channel_count")
            // Overwrites any earlier JSON under the key with the new counts. This is the same
            // store and key that onCallReceived clears and that checkRetryLimit reads through
            // getChannelCounter.
            cs.putString(key, json)

            // 记录失败时间戳（用于防抖）
            CallKitConfig.saveFailureTimestamp(callSessionId,remoteTid)

            SLLogger.warn(
                ImChannelConfig.callLogTag,
                "保存重试计数数据: key=$key, data=$data"
            )
        }
    }

    /**
     * Clears only the start and result callbacks. callSuccessCallback, callParams and remoteTid
     * keep their values until the next startCall sets them.
     */
    fun clearCallbacks() {
        this.callStartCallback = null
        this.callResultCallback = null
    }
    fun startCall(
        context: Context,
        params: SailorIMUserRiderCallParams,
        callStartCallback: UnitActionWrapper,
        callResultCallback: ResultHandlerWrapper,
        callSuccessCallback: RiderCallResultHandler?,
    ) {
        // Fields are set before any branch runs, because the dialog, the waybill lookup and the
        // observer events all read them later.
        this.callStartCallback = callStartCallback
        this.callResultCallback = callResultCallback
        this.callParams = params
        this.callSuccessCallback = callSuccessCallback
        
        // 初始化埋点参数
        callType = when (ImChannelConfig.bizType) {
            // 515 maps to "rider" and 517 to "user". Any other bizType is tracked as "unknown".
            515 -> "rider"
            517 -> "user"
            else -> "unknown"
        }
        callSource = if (!params.tid.isNullOrEmpty()) {
            "tid"
        } else if (!params.waybillId.isNullOrEmpty()) {
            "waybillId"
        } else {
            "unknown"
        }
        SLLogger.warn(ImChannelConfig.callLogTag, "setupCallTrackingParams: type=$callType, source=$callSource")

        SLLogger.warn(ImChannelConfig.callLogTag, "startCall")

        // 参数优先级处理：tid优先于waybillId
        if (!params.tid.isNullOrEmpty()) {
            // 优先处理tid
            SLLogger.warn(ImChannelConfig.callLogTag, "handleTid")
            // A non-empty tid wins even when a waybillId is also supplied.
            handleTid(context, params)
        } else if (!params.waybillId.isNullOrEmpty()) {
            // tid为空，使用waybillId获取rtc info
            SLLogger.warn(ImChannelConfig.callLogTag, "getRtcCallTid")
            // The waybill path hands the instance, params and context to RtcInfoHandler. waybillId
            // is known to be non-empty at this point, so the !! cannot throw.
            IMCallRequests.fetchRtcInfo(params.waybillId!!, RtcInfoHandler(this,params,context))
        }  else {
            SLLogger.error(ImChannelConfig.callLogTag, "tid和waybillId都为空，无法发起通话")
            // With neither id present, the caller gets code 1 right away and no SDK call is made.
            callResultCallback.invoke(
                CommonResultException(
                    1,
                    "通话参数不完整：tid和waybillId都为空"
                )
            )
            clearCallbacks()
            ImEventReporter.reportCallFail(params,"callFail 通话参数不完整：tid和waybillId都为空",null)
        }
    }

    /**
     * 处理tid逻辑
     */
    private fun handleTid(context: Context, params: SailorIMUserRiderCallParams) {
        // The check below cannot fail for the startCall path, which only reaches here with a
        // non-empty tid. It guards any other call to this method.
        val userId = params.tid
        if (!userId.isNullOrEmpty()) {
            // 保存远端用户tid
            this.remoteTid = userId
            // remoteTid is stored before the limit check because handleCallFailure, the counter
            // key and the push extras all read it later.
            SLLogger.warn(ImChannelConfig.callLogTag, "保存远端用户tid: $userId")

            // 预检查重试次数限制
            if (checkRetryLimit(userId, params)) {
                // checkRetryLimit has already sent the result, cleared the callbacks and reported
                // the failure.
                return // 重试次数达到上限，已经回调并清空，直接返回
            }

            // A null roomId becomes an empty string.
            val roomID = params.roomId ?: ""
            // 检查是否需要显示对话框
            if (params.isNeedShowDialog) {
                // The call is placed only from the confirm action, so the retry check happens
                // before the dialog and is not repeated after confirmation.
                SailorIMAlert.show(context, {
                    realCall(context, roomID, userId, params, null)
                }, {
                    SLLogger.error(ImChannelConfig.callLogTag, "已取消Dialog")
                    // Cancelling the dialog ends this attempt with RESULT_CANCEL_FROM_AGENT and no
                    // counter change.
                    this.callResultCallback?.invoke(
                        CommonResultException(
                            CommonResultException.RESULT_CANCEL_FROM_AGENT,
                            "客服已取消"
                        )
                    )
                    this.clearCallbacks()
                })
            } else {
                // 不需要显示对话框，直接发起通话
                realCall(context, roomID, userId, params, null)
            }
        } else {
            SLLogger.error(ImChannelConfig.callLogTag, "tid为空，无法发起通话")
            callResultCallback?.invoke(
                CommonResultException(
                    1,
                    "通话参数不完整：tid为空"
                )
            )
            // The callback is invoked through a null-safe call, so clearing here is harmless if it
            // was already cleared.
            clearCallbacks()
        }
    }


    fun realCall(
        context: Context,
        roomId: String,
        desUserId: String,
        params: SailorIMUserRiderCallParams,
        rtcInfo: IMCallRtcInfoBean?
    ) {
        // The order info combines the order id from ImSessionStarter with the names and shop
        // sequence from params.
        var orderInfo = TxUserDataBean.OrderInfo(
            ImSessionStarter.getInstance().getOrderId(),
            params.userName,
            params.shopName,
            params.shopSep
        )
        if (ImChannelConfig.bizType == 515){
            // For bizType 515 the caller is marked COURIER and the callee CUSTOMER. For 517 the
            // roles are reversed.
            CallKitConfig.txUserData = TxUserDataBean(CallKitConfig.imUid,desUserId,orderInfo,params.callUuid,TxUserDataBean.UserType.COURIER.value, TxUserDataBean.UserType.CUSTOMER.value)
            SLLogger.warn(ImChannelConfig.callLogTag, "设置D端腾讯云数据")
        } else if (ImChannelConfig.bizType == 517){
            CallKitConfig.txUserData = TxUserDataBean(CallKitConfig.imUid,desUserId,orderInfo,params.callUuid,TxUserDataBean.UserType.CUSTOMER.value, TxUserDataBean.UserType.COURIER.value)
            SLLogger.warn(ImChannelConfig.callLogTag, "设置C端腾讯云数据")
        }

        // Used only for logging. The placeholder text appears when no user data is set.
        var userDataJson = CallKitConfig.txUserData?.toJsonString() ?: "userData数据为空"
        SLLogger.warn(ImChannelConfig.callLogTag, "用户数据JSON: $userDataJson")
        CallKitConfig.txUserData?.let {
            // Everything in this block is skipped when txUserData is null, so no call is placed in
            // that case.
            SLLogger.warn(ImChannelConfig.callLogTag, "realCall,desUserId = $desUserId" + " roomId = $roomId" + " shopName = ${params.shopName}" + " ，超时时间 = ${CallKitConfig.defaultExpiredHour}")
            //初始化离线推送信息
            resetCall(this, roomId)
            val shopSep = params.shopSep
            val userName = params.userName

            val callParams = TUICallDefine.CallParams()
            // Timeout and the JSON user data come from this object's configuration. The same user
            // data is also passed whole to callsCD below.
            callParams.timeout = getConfigTimeout()
            callParams.userData = CallKitConfig.txUserData?.toJsonString()
            val pushInfo = TUICallDefine.OfflinePushInfo()
            val config = ImSdkManager.getInstance().config
            //离线推送——标题
            var pushTitle = i18nTranslator.translateOrDefault("im_rider_name", "骑手")
            val sensitiveInfo = CompassUtil.getCompassInfo()
            val region = sensitiveInfo?.region
            // The shop sequence is left out only when the region is in the blacklist and
            // isBrazilRegion is true. Otherwise a non-null shopSep "12" turns the default title
            // into "#12-骑手".
            if (CallKitConfig.getSeqBlacklist().contains(region) && CallKitConfig.isBrazilRegion()) {
                // 巴西不拼接
            } else {
                if (shopSep != null) {
                    pushTitle = "#$shopSep-$pushTitle"
                }
            }
            pushInfo.title = pushTitle

            // 根据不同端选择对应的本地化来源
            val locale = when (ImChannelConfig.bizType) {
                // For 515 the push text follows rtcInfo.clocale, and for 517 it follows
                // rtcInfo.dlocale. The tid path passes a null rtcInfo, so it always gets the
                // English text.
                515 -> {
                    rtcInfo?.clocale
                }
                517 -> {
                    rtcInfo?.dlocale
                }
                else -> {
                    null
                }
            }

            // Only the listed locale strings match exactly. Anything else, including null, falls
            // back to the English description.
            val pushDesc = when (locale) {
                "zh-HK" -> context.getString(R.string.callkit_new_call_notification_desc_hk)
                "pt-BR" -> context.getString(R.string.callkit_new_call_notification_desc_br)
                "ur" -> context.getString(R.string.callkit_new_call_notification_desc_ur)
                "ar" -> context.getString(R.string.callkit_new_call_notification_desc_ar)
                "en" -> context.getString(R.string.callkit_new_call_notification_desc_en)
                else -> {
                    context.getString(R.string.callkit_new_call_notification_desc_en)
                }
            }
            pushInfo.desc = pushDesc
            pushInfo.iOSPushType = TUICallDefine.IOSOfflinePushType.VoIP
            //具体需要写上的参数
            val extraMap = HashMap<String, String?>()
            // The extras carry the call uuid, this user's IM uid and remoteTid as a JSON string in
            // extraInfo. A missing uuid becomes an empty string.
            extraMap["callUuid"] = CallKitConfig.txUserData?.callUuid ?: ""
            extraMap["callerId"] = CallKitConfig.imUid
            extraMap["calleeId"] = remoteTid
            val ext = GsonUtils.newGson().toJson(extraMap)
            pushInfo.extraInfo = ext
            val gson = GsonUtils.newGson().toJson(pushInfo)
            // The push info is serialized with GsonUtils.newGson() and parsed back by Gson into a new
            // OfflinePushInfo. It is only attached when the JSON is non-empty.
            if (!TextUtils.isEmpty(gson)) {
                val info = Gson().fromJson(gson, TUICallDefine.OfflinePushInfo::class.java)
                callParams.offlinePushInfo = info
            }
            // A RoomId is attached only when the facade returns a non-zero value from
            // getRetryLimit or a non-empty channel. Both values are then set on it.
            if (getRetryLimit() != 0 || !TextUtils.isEmpty(getCallChannel())) {
                val roomId = TUICommonDefine.RoomId()
                roomId.intRoomId = getRetryLimit()
                roomId.strRoomId = getCallChannel()
                callParams.roomId = roomId
            }
            // The sent event is reported before the SDK call, so it is recorded even when callsCD
            // ends in onError.
            ImEventReporter.reportCallSent(params)

            TUICallkit.createInstance(context).callsCD(CallKitConfig.txUserData!!, TUICallDefine.MediaType.Audio, callParams, object : TUICommonDefine.Callback {
                override fun onSuccess() {
                    // Success here means only that the call request was accepted. The start and
                    // result callbacks stay registered for the observer events.
                    ImEventReporter.reportCallSuccess(params)
                    SLLogger.warn(ImChannelConfig.callLogTag, "realCall success, desUserId = $desUserId")
                    // 回调通话成功结果
                    callSuccessCallback?.invoke(ProcessResult())
                    // 注意：不在这里清空回调，等待TUICallObserver的成功通话结束或失败回调
                }
                override fun onError(errCode: Int, errMsg: String?) {
                    SLLogger.error(ImChannelConfig.callLogTag, "realCall fail, desUserId = $desUserId, errCode = $errCode, errMsg = $errMsg")
                    // An SDK error returns code 2 with the SDK code and message, and is reported
                    // with the SDK error code.
                    callResultCallback?.invoke( CommonResultException( 2, "callsCD方法调用失败，code = $errCode, msg = $errMsg"))
                    clearCallbacks()
                    ImEventReporter.reportCallFail(params,"callFail callsCD onError",errCode)
                }
            })
        }

        // Runs after the block and only logs when txUserData is null. In that case no callback is
        // invoked from this method.
        CallKitConfig.txUserData ?: SLLogger.error(ImChannelConfig.callLogTag, "realCall fail，IMCallKitConfig.userData is null ")
    }


    /**
     * 预检查重试次数是否达到上限
     * @return true表示已达到上限，不允许继续拨打；false表示可以继续拨打
     */
    fun checkRetryLimit(remoteTid: String, params: SailorIMUserRiderCallParams): Boolean {
        // The counts are read for the current session and the given tid, from the same store that
        // handleCallFailure writes.
        val callSession = getCallSessionId()
        val retryData = CallKitConfig.getChannelCounter(callSession,remoteTid)

        // A missing or zero maximum turns that limit off, because each check below needs the
        // maximum to be greater than zero.
        val maxUnreachableCount = params.unreachableRetryCount ?: 0
        val maxNoAnsweredCount = params.notAnsweredRetryCount ?: 0

        SLLogger.warn(
            ImChannelConfig.callLogTag,
            "预检查重试次数 - remoteTid: $remoteTid, " +
                    "当前未拨通次数: ${retryData.unreachableCount}, 最大未拨通次数: $maxUnreachableCount, " +
                    "当前未接听次数: ${retryData.noAnswerCount}, 最大未接听次数: $maxNoAnsweredCount"
        )

        // 检查未拨通次数
        val unreachableLimit = maxUnreachableCount > 0 && retryData.unreachableCount >= maxUnreachableCount
        // 检查未接听次数
        val noAnsweredLimit = maxNoAnsweredCount > 0 && retryData.noAnswerCount >= maxNoAnsweredCount

        // The unreachable limit is checked first, so when both limits are hit the caller gets code
        // 2, not 4.
        when {
            unreachableLimit -> {
                SLLogger.warn(
                    ImChannelConfig.callLogTag,
                    "预检查失败: 未拨通次数已达上限，当前: ${retryData.unreachableCount}, 最大: $maxUnreachableCount"
                )
                callResultCallback?.invoke(
                    CommonResultException(
                        2,
                        "未拨通重试次数已达上限 (${retryData.unreachableCount}/$maxUnreachableCount)"
                    )
                )
                clearCallbacks()
                // Both limit branches report "downGrade" with -1 and return true, which tells
                // handleTid to stop before the dialog and the call.
                ImEventReporter.reportCallFail(params,"downGrade",-1)
                return true
            }
            noAnsweredLimit -> {
                SLLogger.warn(
                    ImChannelConfig.callLogTag,
                    "预检查失败: 未接听次数已达上限，当前: ${retryData.noAnswerCount}, 最大: $maxNoAnsweredCount"
                )
                callResultCallback?.invoke(
                    CommonResultException(
                        4,
                        "未接听重试次数已达上限 (${retryData.noAnswerCount}/$maxNoAnsweredCount)"
                    )
                )
                clearCallbacks()
                ImEventReporter.reportCallFail(params,"downGrade",-1)
                return true
            }
            else -> {
                SLLogger.warn(
                    ImChannelConfig.callLogTag,
                    "预检查通过: 可以继续拨打电话"
                )
                return false
            }
        }
    }

    /**
     * 处理通话失败的重试逻辑
     * @param reason 通话结束原因
     * @param message 失败原因描述
     */
    fun handleCallFailure(reason: TUICallDefine.CallEndReason, message: String) {
        // 检查callParams是否为空
        if (callParams == null) {
            // Without params from startCall, nothing is counted and the caller gets code 1 with
            // the given message.
            SLLogger.error(ImChannelConfig.callLogTag, "当前通话参数为空，无法处理重试逻辑")
            callResultCallback?.invoke(
                CommonResultException(
                    1,
                    message
                )
            )
            clearCallbacks()
            return
        }
        // 根据不同的结束原因，更新相应的次数并保存到本地存储
        val updatedTid = remoteTid
        val callSession = getCallSessionId()
        // The counter is read for the session at failure time and for remoteTid, the last tid
        // stored by handleTid.
        val retryData = CallKitConfig.getChannelCounter(callSession,updatedTid)
        val updatedData = when (reason) {
            // Each no-answer reason resets the unreachable count to 0 and adds one to the
            // no-answer count. For example, {unreachable 2, noAnswer 1} becomes {0, 2}.
            TUICallDefine.CallEndReason.CANCELED,
            TUICallDefine.CallEndReason.OFFLINE,
            TUICallDefine.CallEndReason.NO_RESPONSE,
            TUICallDefine.CallEndReason.END_BY_SERVER-> {
                // 未接听场景：CANCELED、OFFLINE、NO_RESPONSE、END_BY_SERVER
                CallRetryCountData.copy(retryData, 0, retryData.noAnswerCount + 1, 1).also {
                    SLLogger.warn(
                        ImChannelConfig.callLogTag,
                        "未接听次数+1: remoteTid=$updatedTid, 当前次数=${it.noAnswerCount}"
                    )
                }
            }
            else -> {
                // 其他失败原因视为未拨通
                CallRetryCountData.copy(retryData, retryData.unreachableCount + 1, 0, 2).also {
                    // Every other reason resets the no-answer count to 0 and adds one to the
                    // unreachable count. For example, LINE_BUSY turns {0, 2} into {1, 0}, so only
                    // consecutive failures of one kind build toward a limit.
                    SLLogger.warn(
                        ImChannelConfig.callLogTag,
                        "未拨通次数+1: remoteTid=$updatedTid, 当前次数=${it.unreachableCount}"
                    )
                }
            }
        }

        // 保存更新到本地存储
        saveRetryCountData(updatedTid, updatedData)

        // 根据失败原因设置不同的错误码
        val resultCode = when (reason) {
            // The result code follows the same grouping as the counter update: 3 for the no-answer
            // reasons and 1 for everything else.
            TUICallDefine.CallEndReason.CANCELED,
            TUICallDefine.CallEndReason.OFFLINE,
            TUICallDefine.CallEndReason.NO_RESPONSE,
            TUICallDefine.CallEndReason.END_BY_SERVER -> {
                3  // 用户未接听
            }
            else -> {
                1   // 其他情况视为用户未拨通
            }
        }

        // 构建失败信息
        val failureMessage = "$message (可重试)"

        // Counts are saved before the callback runs, so a retry started from inside the callback
        // already sees the new counts in checkRetryLimit.
        SLLogger.warn(
            ImChannelConfig.callLogTag,
            "通话失败处理完成: reason=$reason, resultCode=$resultCode, message=$failureMessage"
        )

        // 回调结果
        callResultCallback?.invoke(
            CommonResultException(
                resultCode,
                failureMessage
            )
        )

        // 清空回调
        clearCallbacks()
    }

}
