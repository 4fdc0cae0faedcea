/*
 * Logs every notification it receives and logs a second line only when both key and subKey equal
 * "TIMPushNotifyEvent". The owner and extraInfo are never read.
 */
package com.sankuai.sailor.oversea.im.call.kit

import com.dianping.codelog.Utils.SailorUtils
import com.tencent.qcloud.tuicore.interfaces.ITUINotification

class TimPushNotifyListener(val owner: TencentRegisterPush) : ITUINotification {
    override fun onNotifyEvent(
        key: String?,
        subKey: String?,
        extraInfo: Map<String?, Any?>?
    ) {
        SailorUtils.logWarnWithTagCopy("TencentRegisterPush", " key = TIMPushNotifyEvent")

        if ("TIMPushNotifyEvent" == key && "TIMPushNotifyEvent" == subKey) {
            SailorUtils.logWarnWithTagCopy("TencentRegisterPush", " onNotifyEvent EVENT_NOTIFY ")
        }
    }
}
