package com.meituan.ai.speech.fusetts.taskmanager

import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig
import com.meituan.ai.speech.fusetts.synthesis.SynthesisListener

/**
 * A SynthesisListener whose events do nothing until a subclass overrides them.
 */
abstract class SynthesisListenerAdapter : SynthesisListener {
    override fun onStart(data: ActualSynthesisConfig) {}
    override fun onError(data: ActualSynthesisConfig, code: Int, message: String) {}
    override fun onAudioData(data: ActualSynthesisConfig, audio: ByteArray?, length: Int) {}
    override fun onFinish(data: ActualSynthesisConfig, completed: Boolean) {}
}
