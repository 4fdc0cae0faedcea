package com.meituan.ai.speech.fusetts.synthesis

import com.meituan.ai.speech.fusetts.taskmanager.SynthesisListenerAdapter

/**
 * Hands the events of one session's synthesis on to the task's listener, for synthesis-only runs
 * without a cache; events of other sessions are dropped.
 */
class SynthesisListenerForwarder : SynthesisListener {

    private var sessionId: String? = null
    private var listener: SynthesisListenerAdapter? = null

    fun setTaskListener(sessionId: String, listener: SynthesisListenerAdapter?) {
        this.sessionId = sessionId
        this.listener = listener
    }

    private fun target(data: ActualSynthesisConfig) = if (data.sessionId == sessionId) listener else null

    override fun onStart(data: ActualSynthesisConfig) {
        target(data)?.onStart(data)
    }

    override fun onError(data: ActualSynthesisConfig, code: Int, message: String) {
        target(data)?.onError(data, code, message)
    }

    override fun onAudioData(data: ActualSynthesisConfig, audio: ByteArray?, length: Int) {
        target(data)?.onAudioData(data, audio, length)
    }

    override fun onFinish(data: ActualSynthesisConfig, completed: Boolean) {
        target(data)?.onFinish(data, completed)
    }
}
