package com.alvotia.internal

import android.os.Looper

/** Guards the SDK's blocking lookups (such as the Play services check), which must not run on the main thread. */
internal object ThreadPolicy {
    fun checkBackgroundThread(caller: String) {
        check(Looper.myLooper() != Looper.getMainLooper()) { "$caller must not be called on the main thread" }
    }
}
