/*
 * Logs every notification it receives. Only when key and subKey match the wake-up login pair does
 * it log again and call RiderCallFacade.hangUp(). Other events change nothing, and owner and
 * extraInfo are never read.
 */
package com.sankuai.sailor.oversea.im.call.kit

import com.dianping.codelog.Utils.SailorUtils
import com.tencent.qcloud.tuicore.interfaces.ITUINotification

class WakeUpLoginListener(val owner: TencentRegisterPush) : ITUINotification {
    override fun onNotifyEvent(
        key: String?,
        subKey: String?,
        extraInfo: Map<String?, Any?>?
    ) {
        SailorUtils.logWarnWithTagCopy("TencentRegisterPush", " key = eventIMloginAfterAppWakeUpKey")
        if ("eventIMloginAfterAppWakeUpKey" == key && "eventIMloginAfterAppWakeUpSubKey" == subKey) {
            SailorUtils.logWarnWithTagCopy("TencentRegisterPush", " onNotifyEvent EVENT_IM_LOGIN_AFTER_APP_WAKEUP_KEY ")
            RiderCallFacade.hangUp()
        }
    }
}
