/*
 * Builds the three call-server requests: the channel list, RTC info and user info. Each method
 * creates a fresh IMCallServerApi through RequestManager.create and subscribes the resulting
 * Observable with RequestManager.subscribe. The result goes to a callback object wrapping the
 * caller's handler or callback. Query values come from shared state: the current ImSessionStarter
 * session, ImChannelConfig.bizType and LoginManager. Apart from i18nConfig, the object keeps no
 * state between calls.
 */
package com.sankuai.sailor.oversea.im.call.api.model

import com.sankuai.sailor.baseadapter.commons.account.LoginManager
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager
import com.sankuai.sailor.oversea.im.call.api.service.IMCallServerApi
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.RtcInfoHandler
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.UserInfoHandler
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig
import com.sankuai.sailor.oversea.im.init.ImSessionStarter
import com.sankuai.sailor.oversea.im.ui.adapter.ChannelListCallback
import com.dianping.codelog.Utils.SailorUtils
import com.rallavik.android.i18n.I18nFacade
import com.rallavik.android.i18n.client.TextPackageManager

object IMCallRequests {
    @JvmField
    val i18nConfig: TextPackageManager = I18nFacade.getProductClient("4", "jjysnlzwvi")

    @JvmStatic
    fun fetchCallChannelList(callback: ChannelListCallback?) {
        // A new service proxy is created on every call rather than cached.
        val iimCallServerApi = RequestManager.create(IMCallServerApi::class.java)
        // The safe-call chain yields null if the session info, the delivery task or its waybillId
        // is missing, and that null is passed straight to the nullable query parameter.
        val waybillId =
            ImSessionStarter.getInstance().imCommonInfo?.deliveryTaskDTO?.waybillId
        // The subscription tag is the class's simple name followed by the current epoch
        // milliseconds, giving a value like IMCallRequests1700000000000.
        RequestManager.subscribe(iimCallServerApi.getCallChannelList(waybillId),
            CallChannelListCallback(callback),
            IMCallRequests::class.java.simpleName + System.currentTimeMillis())
    }

    /**
     * 获取 RTC 信息
     */
    @JvmStatic
    fun fetchRtcInfo(waybillId: String, handler: RtcInfoHandler) {

        // 业务类型映射为请求参数
        val peerType = when (ImChannelConfig.bizType) {
            // The mapped value is sent as the launchType query, so bizType 515 sends 1, 517 sends
            // 2 and any other value sends -1.
            515 -> {
                1
            }
            517 -> {
                2
            }
            else -> {
                -1
            }
        }

        RequestManager.subscribe(
            RequestManager.create(IMCallServerApi::class.java).getRtcInfo(waybillId, peerType),
            RtcInfoCallback(handler),
            IMCallRequests::class.java.simpleName + System.currentTimeMillis()
        )
    }

    /**
     * 获取用户信息
     */
    @JvmStatic
    fun fetchUserInfo(handler: UserInfoHandler) {
        // Unlike fetchRtcInfo, this request logs a start line under the call log tag before
        // subscribing.
        SailorUtils.logInfoWithTag(ImChannelConfig.callLogTag, "getUserInfo start ")
        RequestManager.subscribe(
            RequestManager.create(IMCallServerApi::class.java)
                .getUserInfo(
                    LoginManager.getUserId(),
                    // 业务类型映射为用户类型
                    when (ImChannelConfig.bizType) {
                        // This is the same bizType mapping as in fetchRtcInfo but produced as a
                        // Long for mtUserType: 515 gives 1, 517 gives 2 and anything else gives
                        // -1.
                        515 -> {
                            1L
                        }
                        517 -> {
                            2L
                        }
                        else -> {
                            -1L
                        }
                    }
                ),
            UserInfoCallback(handler),
            IMCallRequests::class.java.simpleName + System.currentTimeMillis()
        )
    }
}
