/*
 * Resolves a call participant's displayed name by parsing the user's JSON data, deriving the
 * caller role and remote user type, and asking one process-wide listener, which
 * setUserNameDisplayListener sets and release clears.
 */
package com.tencent.qcloud.tuikit.callkit.manager

import com.tencent.cloud.tuikit.engine.call.TUICallDefine
import com.tencent.qcloud.tuikit.callkit.bean.TxUserDataBean
import com.tencent.qcloud.tuikit.callkit.interfaces.UserNameDisplayListener
import com.tencent.qcloud.tuikit.callkit.state.UserState

object UserNameDisplayManager {

    private var userNameDisplayListener: UserNameDisplayListener? = null

    private fun getUserDataFromUser(user: UserState.User): TxUserDataBean? {
        val userDataJson: String = user.userData.get()
        // An empty JSON string yields null, so no parse is attempted.
        return if (userDataJson.isNotEmpty()) {
            TxUserDataBean.fromJsonString(userDataJson)
        } else {
            null
        }
    }

    fun getUserDisplayName(user: UserState.User): String {
        // Returned unchanged when no listener is registered.
        var userName = "--"
        val userData = getUserDataFromUser(user)
        // Missing user data falls back to the UNKNOWN type value.
        val remoteUserType = userData?.remoteUserType ?: TxUserDataBean.UserType.UNKNOWN.value
        val isCaller = user.callRole == TUICallDefine.Role.Caller
        userNameDisplayListener?.let {
            userName = it.getUserDisplayName(userData, isCaller, remoteUserType)
        }
        return userName
    }

    fun release() {
        userNameDisplayListener = null
    }
    fun setUserNameDisplayListener(listener: UserNameDisplayListener?) {
        userNameDisplayListener = listener
    }
}
