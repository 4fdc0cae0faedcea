package com.meituan.ai.speech.fusetts.embed.dddresource

import com.meituan.met.mercury.load.core.DDResource

/**
 * Told when the common (language) and initial voice resources the engine starts with are both
 * loaded, or why not.
 */
interface LoadInitResourceCallback {
    fun onInitResourceLoadSuccess(commonResource: DDResource, voiceResource: DDResource)

    fun onInitResourceLoadFail(errorCode: Int, errorMsg: String)
}
