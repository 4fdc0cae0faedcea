/*
 * Starts a call from the IM page to the delivery's rider, and falls back to a phone channel when
 * the in-app call is unavailable or ends in certain errors. State is shared through
 * ImSessionStarter's pendingList, which holds the channel names that decide each branch.
 * CallKitConfig.callType and callRole are also shared: a channel-list fetch fills them before
 * callUserRider copies them into the call parameters. callDelivery validates the delivery and, if
 * the list is empty, fetches it asynchronously. callUserRider then tries the "audio" channel, and
 * callByPhoneChannel chooses between a privacy-number page, a host listener and the system dialer.
 */
package com.sankuai.sailor.oversea.im.ui.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dianping.codelog.Utils.SailorUtils
import com.google.gson.Gson
import com.sankuai.sailor.infra.commons.utils.CompassUtil
import com.sankuai.sailor.infra.commons.utils.ToastUtil2
import com.sankuai.sailor.oversea.im.ImSdkManager
import com.sankuai.sailor.oversea.im.api.bean.IMDeliveryTaskInfo
import com.sankuai.sailor.oversea.im.call.api.model.IMCallRequests
import com.sankuai.sailor.oversea.im.call.kit.CallKitConfig
import com.sankuai.sailor.oversea.im.call.kit.RiderCallFacade
import com.sankuai.sailor.oversea.im.call.kit.SailorIMUserRiderCallParams
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig
import com.sankuai.sailor.oversea.im.init.ImSessionStarter
import com.sankuai.sailor.oversea.im.monitor.ImReportInit
import com.sankuai.waimai.foundation.router.FoundationRouter
import com.rallavik.android.i18n.I18nFacade
import java.util.UUID

class CallLauncher {

    /**
     * One translation client per launcher, used only for callDelivery's toasts;
     * showCallFailedToast builds its own.
     */
    val i18nText = I18nFacade.getProductClient(
        "4",
        "jjysnlzwvi"
    )

    fun callDelivery(
        activity: Activity,
        phoneNum: String,
        delivery: IMDeliveryTaskInfo?,
        callback: DismissDialogCallback
    ) {
        if (delivery != null) {
            // Both fields are required because callUserRider passes them into
            // SailorIMUserRiderCallParams. If either is null or empty, the callback runs, an error
            // toast is shown and the method returns before reportThirdClick.
            if (delivery.waybillId.isNullOrEmpty()
                || delivery.senderName.isNullOrEmpty()
            ) {
                SailorUtils.logWarnWithTag(
                    ImChannelConfig.callLogTag,
                    "delivery info is invalid，${delivery.waybillId} , ${delivery.senderName}"
                )
                callback.invoke()
                ToastUtil2.show(
                    activity,
                    i18nText.translateOrDefault(
                        "courier_error_code_310000001",
                        "IM，参数校验未通过"
                    )
                )
                return
            }
            // An empty pendingList is taken to mean the channels are not loaded yet, so they are
            // fetched first and the call continues inside the fetch callback.
            val isChannelListEmpty =
                ImSessionStarter.getInstance().pendingList.isEmpty()
            if (isChannelListEmpty) {
                SailorUtils.logWarnWithTagCopy(
                    ImChannelConfig.callLogTag,
                    "channelList is empty, getting channel list first"
                )
                // The fetch is asynchronous and this branch returns right after starting it, so
                // the reportThirdClick at the end of the method is not reached on this path.
                IMCallRequests.fetchCallChannelList { data ->
                    if (data == null || data.channelList.isNullOrEmpty()) {
                        SailorUtils.logWarnWithTag(
                            ImChannelConfig.callLogTag,
                            "getChannelList failed ， data == null"
                        )
                        // When the current region is on the downgrade blacklist, the failure only
                        // shows a network toast and there is no phone fallback. Otherwise the
                        // callback runs and callByPhoneChannel is tried.
                        if (CallKitConfig.getDowngradeBlacklist()
                                .contains(CompassUtil.getCompassInfo()?.region)
                        ) {
                            ToastUtil2.show(
                                activity,
                                i18nText.translateOrDefault(
                                    "IM_auto_translation_error",
                                    "网络失败，请稍后重试"
                                )
                            )
                        } else {
                            callback.invoke()
                            // pendingList is still empty here, so inside callByPhoneChannel the
                            // privacy-number and dialer branches both end in the failed toast;
                            // only a registered host listener can still place the call.
                            callByPhoneChannel(
                                activity,
                                phoneNum,
                                delivery,
                            )
                        }
                    } else {

                        SailorUtils.logWarnWithTagCopy(
                            ImChannelConfig.callLogTag,
                            "getCallChannelList data.channelList : $data"
                        )
                        // Clearing first makes the fetched list replace the previous channels
                        // rather than extend them; entries are copied in order, duplicates
                        // included.
                        ImSessionStarter.getInstance().pendingList.clear()
                        data.channelList?.forEach { channel ->
                            ImSessionStarter.getInstance().pendingList.add(channel)
                        }
                        // These must be set before callUserRider below, which reads both into the
                        // call parameters.
                        CallKitConfig.callType = data.callFailedCount
                        CallKitConfig.callRole = data.noAnswerCount

                        if (ImSessionStarter.getInstance().pendingList.isEmpty()) {
                            CallLauncher.showCallFailedToast(activity)
                        } else {
                            SailorUtils.logWarnWithTagCopy(
                                ImChannelConfig.callLogTag,
                                "getChannelList success, proceeding with call"
                            )
                            callUserRider(
                                activity,
                                phoneNum,
                                delivery,
                                callback
                            )
                        }
                    }
                }
                return
            } else {
                // With the channels already loaded, the call starts synchronously and the click is
                // reported after it.
                callUserRider(activity, phoneNum, delivery, callback)
            }
        } else {
            // A null delivery gets an untranslated toast and the callback, and still falls through
            // to the click report.
            SailorUtils.logWarnWithTag(
                ImChannelConfig.callLogTag,
                " delivery is null "
            )
            ToastUtil2.show(
                activity,
                "delivery is null"
            )
            callback.invoke()
        }

        ImReportInit.reporter
            .reportThirdClick(activity)
    }

    fun callByPhoneChannel(
        activity: Activity,
        number: String,
        delivery: IMDeliveryTaskInfo
    ) {
        SailorUtils.logWarnWithTagCopy(
            ImChannelConfig.callLogTag,
            "degreeCall"
        )
        // For bizType 517 the fallback is a router page and requires the "privacyphone" channel;
        // every other bizType goes to the host listener or the dialer.
        if (ImChannelConfig.bizType == 517) {
            if (ImSessionStarter.getInstance().pendingList.contains("privacyphone")) {
                // The parameters are serialized with Gson into one JSON string and sent as the
                // "data" query value. Uri.Builder percent-encodes that value alongside bundle_name
                // and adjustKeypad under the sailord scheme.
                val intentMap = HashMap<String, Any?>()
                intentMap["orderViewId"] = ImSessionStarter.getInstance().orderId
                intentMap["sceneId"] = 2
                intentMap["privacyPhoneAvailable"] = 1
                intentMap["realPhoneNumber"] = number
                intentMap["cid"] = "c_sailor_c_r4am5kqi"
                val data = Gson().toJson(intentMap)
                val url: Uri.Builder = Uri.Builder()
                    .scheme("sailord")
                    .authority("app.example")
                    .path("machproalert")
                    .appendQueryParameter(
                        "bundle_name",
                        "mach_pro_sailor_c_order_privacy_number"
                    )
                    .appendQueryParameter("adjustKeypad", "1")
                    .appendQueryParameter("data", data)
                val uri: Uri = url.build()
                FoundationRouter.open(activity, uri.toString())
            } else {
                showCallFailedToast(activity)
            }
        } else {
            // A registered host listener takes over entirely and receives a PhoneChannelCheck,
            // through which it can ask whether "phone" is available. The "phone" check and the
            // click report below apply only when no listener is set.
            val phoneListener = ImSdkManager.getInstance().listener
            if (phoneListener != null) {
                phoneListener.onCallPhone(
                    number,
                    delivery,
                    PhoneChannelCheck(this, activity)
                )
            } else {
                SailorUtils.logWarnWithTagCopy("IMCallChannelKit", "callPhoneListener is null")
                if (ImSessionStarter.getInstance().pendingList.contains("phone")) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$number")
                    activity.startActivity(intent)
                    ImReportInit.reporter
                        .reportThirdClick(activity)
                } else {
                    showCallFailedToast(activity)
                }
            }
        }
    }

    fun callUserRider(
        activity: Activity,
        number: String,
        delivery: IMDeliveryTaskInfo,
        callback: DismissDialogCallback
    ) {
        // Both values are read from the session before the channel check, so they are read even
        // when the audio branch is not taken.
        val recipientName = ImSessionStarter.getInstance().imCommonInfo.title.recipientName
        val shopId = ImSessionStarter.getInstance().imCommonInfo.courierBanner.shopSeq
        // The in-app call needs the "audio" channel; without it, the phone fallback starts at once
        // and the callback runs after it.
        if (ImSessionStarter.getInstance().pendingList.contains("audio")) {
            // Each attempt gets a fresh random UUID, and delivery.deliveryTaskId is sent as a
            // string.
            RiderCallFacade.startCall(
                activity,
                SailorIMUserRiderCallParams(
                    delivery.waybillId,
                    recipientName,
                    delivery.senderName,
                    shopId,
                    null,
                    null,
                    CallKitConfig.callType,
                    CallKitConfig.callRole,
                    true,
                    "im_page",
                    delivery.deliveryTaskId.toString(),
                    UUID.randomUUID().toString()
                ),
                {
                    SailorUtils.logWarnWithTagCopy(
                        ImChannelConfig.callLogTag,
                        "userRiderCallWithParams success"
                    )
                    callback.invoke()
                },
                { error ->
                    SailorUtils.logWarnWithTagCopy(
                        ImChannelConfig.callLogTag,
                        "userRiderCallWithParams fail: ${error.msg}"
                    )
                    SailorUtils.logWarnWithTagCopy(
                        ImChannelConfig.callLogTag,
                        "判断是否需要降级: code=${error.code}, msg=${error.msg}"
                    )
                    // 仅在未能拨出或未接听且不再重试时降级到电话渠道
                    when (error.code) {
                        1, 3 -> SailorUtils.logWarnWithTagCopy(
                            ImChannelConfig.callLogTag,
                            "不需要降级: 可重试状态"
                        )

                        // Only codes 2 and 4 reach callByPhoneChannel; each other branch of this
                        // when only logs.
                        2, 4 -> {
                            SailorUtils.logWarnWithTagCopy(
                                ImChannelConfig.callLogTag,
                                "未能拨出且不再重试 | 未接听且不再重试 "
                            )
                            callByPhoneChannel(activity, number, delivery)
                        }

                        5 -> SailorUtils.logWarnWithTagCopy(
                            ImChannelConfig.callLogTag,
                            "不需要降级: 用户主动拒绝"
                        )

                        6, 7 -> SailorUtils.logWarnWithTagCopy(
                            ImChannelConfig.callLogTag,
                            "不需要降级: 当前用户主动取消"
                        )

                        else -> SailorUtils.logWarnWithTagCopy(
                            ImChannelConfig.callLogTag,
                            "需要降级: 未知错误或其他异常"
                        )
                    }
                    // Runs after the when for every error code, so the callback fires whether or
                    // not the phone fallback started.
                    callback.invoke()
                }
            )
        } else {
            callByPhoneChannel(activity, number, delivery)
            callback.invoke()
        }
    }

    companion object {
        @JvmStatic
        fun showCallFailedToast(activity: Activity) {
            val i18nText = I18nFacade.getProductClient(
                "7",
                "zte7ghmmjk"
            )
            ToastUtil2.show(
                activity,
                i18nText.translateOrDefault(
                    "Keeta_D_Send_a_message_user_gCIq",
                    "The call failed. Please try sending a message to the customer."
                )
            )
        }

    }
}
