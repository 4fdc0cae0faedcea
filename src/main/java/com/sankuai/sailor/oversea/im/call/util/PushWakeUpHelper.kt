/*
 * Turns an intercepted push into an incoming-call report and delivers the raw push map to the push
 * service in the app's main process. handlePush reads the call ids from the JSON string under
 * "ext", reports the call, then calls wakeUpMainProcess. In the main process wakeUpMainProcess
 * forwards the map directly; in any other process it stores the map as JSON and sends an explicit
 * broadcast to wake the main process.
 */
package com.sankuai.sailor.oversea.im.call.util

import android.content.ComponentName
import android.content.Intent
import androidx.camera.camera2.internal.ErrorMessageAndFileSteps
import com.meituan.passport.oversea.utils.ProtocolTextUtils
import com.dianping.base.push.pushservice.PushLogger
import com.dianping.codelog.Utils.SailorUtils
import com.meituan.android.cipstorage.CipStorage
import com.sankuai.common.utils.ProcessUtils
import com.sankuai.sailor.oversea.im.call.kit.CallKitConfig
import com.sankuai.sailor.oversea.im.call.service.TencentInterceptPushService
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig
import com.tencent.qcloud.tuicore.TUICore
import org.json.JSONObject

object PushWakeUpHelper {

    @JvmField
    val LOG_TAG: String? = ImChannelConfig.callLogTag

    /**
     * 处理推送消息
     */
    @JvmStatic
    fun handlePush(service: TencentInterceptPushService, data: Map<String?, Any?>) {
        // An empty map has no call ids, so nothing is reported or forwarded.
        if (data.isEmpty()) {
            SailorUtils.logWarnWithTagCopy(LOG_TAG, "推送数据为空")
            return
        }
        try {
            // A non-String value under "ext" throws ClassCastException here, and the catch below
            // logs it, so both the report and the wake-up are skipped.
            val callUuid = ProtocolTextUtils.getJsonString(data["ext"] as String?, "callUuid")
            val callerId = ProtocolTextUtils.getJsonString(data["ext"] as String?, "callerId")
            val calleeId = ProtocolTextUtils.getJsonString(data["ext"] as String?, "calleeId")
            (CallKitConfig.reportIncomingCall(
                -1,
                callerId,
                calleeId,
                callUuid
            ))

            wakeUpMainProcess(service, data)

        } catch (e: Exception) {
            SailorUtils.logWarnWithTagCopy(LOG_TAG, e.toString())
        }
    }

    /**
     * 唤醒主进程
     */
    @JvmStatic
    fun wakeUpMainProcess(service: TencentInterceptPushService, data: Map<String?, Any?>) {
        // No cross-process hand-off is needed here, so nothing is stored.
        if (ProcessUtils.isMainProcess(service)) {
            forwardToTuiCore(data)
            return
        }
        try {
            SailorUtils.logWarnWithTagCopy(LOG_TAG, "开始唤醒主进程")

            // 1. 保存推送数据到共享存储
            val cipStorage = CipStorage.getInstance(
                PushLogger.getContext(),
                2,
                "im_push_wake_up"
            )
            // The map is written under "push_data" before the broadcast is sent, so it is already
            // stored when the broadcast is received.
            val dataJson = JSONObject(data).toString()
            cipStorage.putString("push_data", dataJson)

            // 2. 发送唤醒主进程的广播
            val wakeUpIntent = Intent("com.sankuai.sailor.oversea.im.WAKE_UP_MAIN_PROCESS").apply {
                // The explicit component names the receiver class in this same package.
                component = ComponentName(
                    service.packageName,
                    "com.sankuai.sailor.oversea.im.receiver.PushWakeUpReceiver"
                )
                // 广播同时发送给已停止的应用
                addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            }
            service.sendBroadcast(wakeUpIntent)
            SailorUtils.logWarnWithTagCopy(LOG_TAG, "已发送唤醒主进程的广播")

        } catch (e: Exception) {
            SailorUtils.logWarnFormattedThrowable(LOG_TAG, ErrorMessageAndFileSteps.appendMessage(e, StringBuilder("唤醒主进程失败: ")), e)
        }
    }

    /**
     * 转发到TuiCore（主进程调用）
     */
    @JvmStatic
    fun forwardToTuiCore(data: Map<String?, Any?>) {
        // The whole push map is nested under one "pushMessageDataKey" entry, not flattened.
        val params: MutableMap<String, Any> = HashMap()
        params["pushMessageDataKey"] = data
        TUICore.callService(
            "TIMPushService",
            "setPushMessageData",
            params
        )
        SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "TUICore.callService调用完成")
    }
}
