/*
 * Listener that receives each SynthesisEvent forwarded by CommonCallback.
 */
package com.meituan.ai.speech.fusetts.callback

import androidx.annotation.Keep

@Keep
interface TTSCallback {
    fun onEvent(ttsEvent: SynthesisEvent)
}
