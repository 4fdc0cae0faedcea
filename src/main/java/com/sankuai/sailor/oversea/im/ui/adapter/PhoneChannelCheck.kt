/*
 * Gives a host phone listener a way to check whether the session's pendingList has the "phone"
 * channel; a false answer also shows the call-failed toast.
 */
package com.sankuai.sailor.oversea.im.ui.adapter

import android.app.Activity
import com.sankuai.sailor.oversea.im.init.ImSessionStarter

class PhoneChannelCheck(
    private val callLauncher: CallLauncher,
    private val activity: Activity
) {
    fun isPhoneChannelAvailable(): Boolean {
        return if (ImSessionStarter.getInstance().pendingList.contains("phone")) {
            true
        } else {
            CallLauncher.showCallFailedToast(activity)
            false
        }
    }
}
