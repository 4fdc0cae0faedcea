package com.meituan.ai.speech.fusetts.net.data

/**
 * The JSON body the synthesis server answers with when it sends no audio: an error code and
 * its message.
 */
class BaseResult {
    var code: Int = 0
    var msg: String? = null
}
