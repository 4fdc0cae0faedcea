package com.meituan.ai.speech.fusetts.utils

import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig

/**
 * Form fields and headers of a cloud synthesis request, built from the session's actual config.
 */
object RequestUtils {

    @JvmStatic
    fun buildBodyParams(config: ActualSynthesisConfig): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["text"] = config.text
        params["voice_name"] = config.speaker
        params["language"] = config.language
        params["speed"] = config.speed.toString()
        params["volume"] = config.loudness.toString()
        params["sample_rate"] = config.sampleRate.toString()
        params["audio_format"] = config.audioFormat
        params["mode"] = config.synthesisMode
        config.customTimbre?.takeIf { it.isNotEmpty() }?.let { params["feature"] = it }
        return params
    }

    /**
     * The app key and trace id authorise the request; Request-Time (ms) is read back by the
     * request report to time the call.
     */
    @JvmStatic
    fun buildHeaders(config: ActualSynthesisConfig, path: String): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["appKey"] = config.appKey
        headers["traceId"] = config.traceId
        headers["sessionId"] = config.sessionId
        headers["path"] = path
        headers["Request-Time"] = System.currentTimeMillis().toString()
        return headers
    }
}
