package com.alvotia.internal

import android.os.Looper

/** Whether the caller is on the main thread, where a blocking wait for a token is refused. */
internal object DebugFlags {
    fun isEnabled(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
