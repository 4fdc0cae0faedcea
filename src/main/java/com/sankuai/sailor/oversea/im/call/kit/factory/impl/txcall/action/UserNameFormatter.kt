/*
 * Builds the name shown for a call party after UserInfoCallback registers it as the display-name
 * listener. The type is read from remoteUserType or userType depending on isRemote, and labels
 * come from controller.i18nClient with built-in defaults.
 */
package com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action

import com.sankuai.sailor.infra.commons.utils.CompassUtil
import com.sankuai.sailor.oversea.im.call.kit.CallKitConfig
import com.sankuai.sailor.oversea.im.utils.IMOrderInfoManager
import com.tencent.qcloud.tuikit.callkit.bean.TxUserDataBean
import com.tencent.qcloud.tuikit.callkit.interfaces.UserNameDisplayListener

// 通话中展示的用户名称
// COURIER：可选的订单序号，加上 userName 或配置的「User」文案
// CUSTOMER：配置的骑手名称，有订单序号时带上序号（指定地区除外）
// 其他类型展示「未知用户」
class UserNameFormatter(private val controller: TxLoginManager) : UserNameDisplayListener {
    override fun getUserDisplayName(bean: TxUserDataBean?, isRemote: Boolean, userType: Int): String {
        // A missing bean yields an empty name rather than the unknown-user text.
        if (bean == null) {
            return ""
        }

        val resultBuilder = StringBuilder()

        val type = if (isRemote) bean.remoteUserType else bean.userType
        when (type) {
            TxUserDataBean.UserType.CUSTOMER.value -> {
                val riderOrderInfo = bean.orderInfo

                val name = controller.i18nClient.translateOrDefault("im_rider_name", "骑手")

                // The sequence is dropped only when the region is blacklisted and the Brazil check
                // also holds; otherwise seq 12 gives "#12-骑手" with no spaces.
                if (CallKitConfig.getSeqBlacklist().contains(CompassUtil.getCompassInfo()?.region) &&
                    CallKitConfig.isBrazilRegion()
                ) {
                    return name
                }
                riderOrderInfo?.seq?.let { seq ->
                    resultBuilder.append("#").append(seq).append("-").append(name)
                    return resultBuilder.toString()
                }
                return name
            }

            TxUserDataBean.UserType.COURIER.value -> {
                val courierOrderInfo = bean.orderInfo
                // Brazil never gets the prefix; elsewhere seq 12 with userName "Sam" and sender
                // names allowed gives "#12 - Sam".
                if (!CallKitConfig.isBrazilRegion()) {
                    courierOrderInfo?.seq?.let { seq ->
                        resultBuilder.append("#").append(seq)
                        resultBuilder.append(" - ")
                    }
                }

                // When sender names are allowed but userName is null, the result is only the
                // prefix, or an empty string.
                if (IMOrderInfoManager.canShowSenderName()) {
                    courierOrderInfo?.userName?.let {
                        resultBuilder.append(it)
                    }
                } else {
                    val userName = controller.i18nClient.translateOrDefault("im_user_name", "User")
                    resultBuilder.append(userName)
                }
            }

            else -> {
                resultBuilder.append("未知用户")
            }
        }
        return resultBuilder.toString()
    }
}
