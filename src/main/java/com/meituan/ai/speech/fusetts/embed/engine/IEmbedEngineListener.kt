/*
 * Declares the callbacks through which the embedded synthesis engine reports a run: its start with
 * the actual config, a failure with code and message, streamed audio chunks with timing, rtf and
 * an end flag, and completion.
 */
package com.meituan.ai.speech.fusetts.embed.engine

import androidx.annotation.Keep
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig
import java.io.IOException

/**
 * 内置TTS引擎监听接口
 */
@Keep
interface IEmbedEngineListener {
    @Keep
    fun engineSynthesisStart(ttsActualSynConfig: ActualSynthesisConfig)

    @Keep
    fun engineSynthesisFailed(
        ttsActualSynConfig: ActualSynthesisConfig?,
        code: Int,
        message: String
    )

    @Keep
    fun engineSynthesisReceiveData(
        time: Int,
        data: ByteArray?,
        rtf: Double,
        isEnd: Boolean
    )

    @Keep
    @Throws(IOException::class)
    fun engineSynthesisComplete(ttsActualSynConfig: ActualSynthesisConfig, success: Boolean)

}
