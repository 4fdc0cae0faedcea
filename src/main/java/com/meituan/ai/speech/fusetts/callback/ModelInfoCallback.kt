package com.meituan.ai.speech.fusetts.callback

import androidx.annotation.Keep

/**
 * Told the version of a voice model once it is found, or the error code and message when it is not.
 */
@Keep
interface ModelInfoCallback {
    fun onLoadSuccess(version: String?)

    fun onLoadFail(code: Int, message: String?)
}
