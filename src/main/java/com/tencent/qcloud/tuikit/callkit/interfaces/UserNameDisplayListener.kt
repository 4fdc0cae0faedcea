/*
 * Callback that turns a call participant's parsed user data and call role into the name to
 * display.
 */
package com.tencent.qcloud.tuikit.callkit.interfaces

import com.tencent.qcloud.tuikit.callkit.bean.TxUserDataBean

interface UserNameDisplayListener {
    fun getUserDisplayName(userData: TxUserDataBean?, isCaller: Boolean, remoteUserType: Int): String
}
