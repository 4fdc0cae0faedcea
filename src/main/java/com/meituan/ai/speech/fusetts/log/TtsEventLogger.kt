/*
 * Builds event reports for the synthesis SDK as key-value maps and submits each one as a
 * StatsReportTask to a single background thread. Per-request events start from buildEventMap, gain
 * extra fields such as a packet index or cache key, then pass through sendWithCommonFields, which
 * adds session and config fields before submitting. reportEvent and reportModelEvent take no
 * config and submit their maps directly, so they carry no session fields.
 */
package com.meituan.ai.speech.fusetts.log

import android.text.TextUtils
import com.meituan.ai.speech.fusetts.callback.SynthesisEvent
import com.meituan.ai.speech.fusetts.config.TTSSessionManager
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig
import kotlin.jvm.JvmStatic
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Event log reporting utility.
 */
object TtsEventLogger {

    /**
     * One worker thread runs tasks one at a time in submission order, off the caller's thread; the
     * returned Future is not kept, so failures inside a task are not seen here.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Build HashMap with the event id and, for non-zero codes, the error fields.
     */
    fun buildEventMap(event: SynthesisEvent): HashMap<String, Any?> {
        // A subCode of 0 adds no error fields at all; a non-zero subCode adds sdk_error_code and,
        // only when the message is non-empty, sdk_error_msg.
        return HashMap<String, Any?>().apply {
            put("sdk_tts_event_id", event.code)
            val subCode = event.subCode
            if (subCode != 0) {
                put("sdk_error_code", subCode)
                val message = event.message
                if (!TextUtils.isEmpty(message)) {
                    put("sdk_error_msg", message)
                }
            }
        }
    }

    fun reportPacketEvent(
        ttsActualSynConfig: ActualSynthesisConfig,
        event: SynthesisEvent,
        i: Int,
        size: Int
    ) {
        val data = buildEventMap(event)
        // The position and byte size of one audio chunk are added on top of the event fields.
        data["sdk_packet_index"] = i
        data["sdk_packet_size"] = size
        sendWithCommonFields(ttsActualSynConfig, data)
    }

    fun reportEventWithConfig(
        event: SynthesisEvent,
        ttsActualSynConfig: ActualSynthesisConfig
    ) {
        val data = buildEventMap(event)
                sendWithCommonFields(ttsActualSynConfig, data)
    }



    /**
     * Add common fields and submit the report.
     */
    fun sendWithCommonFields(
        ttsActualSynConfig: ActualSynthesisConfig,
        data: HashMap<String, Any?>
    ) {
        // Common fields are put last, so they replace any same-named key the caller already set.
        data["speech_sdk_version"] = "1.2.2.12"
        data["speech_app_key"] = ttsActualSynConfig.appKey
        data["session_id"] = ttsActualSynConfig.sessionId
        data["sdk_tts_voice_name"] = ttsActualSynConfig.voiceName
        data["sdk_tts_language"] = ttsActualSynConfig.language
        data["sdk_tts_engine_version"] = TTSSessionManager.getUserId()
        data["sdk_tts_voice_speed"] = ttsActualSynConfig.speed
        data["sdk_tts_sample_rate"] = ttsActualSynConfig.playSampleRate
        data["sdk_tts_voice_volume"] = ttsActualSynConfig.loudness
        data["sdk_tts_first_play_buffer_interval"] = ttsActualSynConfig.minPlayCacheTime
        // The two preonline switch keys carry pitch and requestTimeout respectively.
        data["sdk_tts_preonline_switch_option_network"] = ttsActualSynConfig.pitch
        data["sdk_tts_preonline_switch_option_overtime"] = ttsActualSynConfig.requestTimeout
        data["sdk_tts_voice_audio_format"] = ttsActualSynConfig.audioFormat
        data["sdk_tts_synthesis_text"] = ttsActualSynConfig.text
        data["sdk_tts_use_mode"] = ttsActualSynConfig.synthesisMode
        // Booleans become 1 or 0; sdk_tts_use_synth_kind is 1 when online, the reverse of
        // NetLogger's ttsSynthType, which is "0" when online.
        data["sdk_tts_switched_synth_type"] = if (ttsActualSynConfig.isStopped) 1 else 0
        data["sdk_tts_matched_cache"] = if (ttsActualSynConfig.isCacheMatched()) 1 else 0
        data["sdk_tts_enable_cache"] = if (ttsActualSynConfig.cacheEnabled) 1 else 0
        data["sdk_tts_use_synth_kind"] = if (ttsActualSynConfig.isOnline) 1 else 0

        data["sdk_tts_mapped_voice_name"] = ttsActualSynConfig.speaker
        data["sdk_tts_mapped_sample_rate"] = ttsActualSynConfig.sampleRate

        val task = StatsReportTask(data, 0)
        executor.submit(task)
    }


    /**
     * Unlike buildEventMap, this always writes sdk_error_code, even when it is 0, and adds the
     * message whenever it is non-null, including an empty one.
     */
    @JvmStatic
    fun reportEvent(event: SynthesisEvent) {
        val data = HashMap<String, Any?>().apply {
            // 基础字段
            put("sdk_tts_event_id", event.code)
            put("speech_sdk_version", "1.2.2.12")
            put("sdk_error_code", event.subCode)
            event.message?.let { put("sdk_error_msg", it) }

            // 业务状态字段
            event.params?.let { params ->
                // 状态结果
                if (params.containsKey("eventState") &&
                    params["eventState"] != null) {
                    // Each known param is copied only when its value has the expected type;
                    // otherwise the as? cast yields null and the field is skipped without error.
                    val status = params["eventState"] as? Boolean
                    status?.let {
                        put("sdk_tts_status_result", if (it) 1 else 0)
                    }
                }
                if (params.containsKey("audioPacketData") &&
                    params["audioPacketData"] != null) {
                    // Only the byte count of the audio packet is put under its own key.
                    val audioData = params["audioPacketData"] as? ByteArray
                    audioData?.let {
                        put("sdk_packet_size", it.size)
                    }
                }
                if (params.containsKey("engineVersion") &&
                    params["engineVersion"] != null) {
                    val version = params["engineVersion"] as? String
                    version?.let {
                        put("sdk_tts_engine_version", it)
                    }
                }



                // The whole params map is attached as-is, so any audio bytes in it are sent along
                // with the extracted fields.
                put("sdk_tts_extra_data", params)
            }

            // 公共字段
            put("speech_sdk_version", "1.2.2.12")
        }

        val task = StatsReportTask(data, 0)
        executor.submit(task)
    }

    /**
     * Follows the same path as reportEventWithConfig, with the cache key added.
     */
    fun reportEventWithCacheKey(
        ttsActualSynConfig: ActualSynthesisConfig,
        event: SynthesisEvent,
        cacheKey: String
    ) {
        val data = buildEventMap(event)

        data["sdk_tts_cache_key"] = cacheKey

        sendWithCommonFields(ttsActualSynConfig, data)
    }



    /**
     * Skips sendWithCommonFields, so model events carry no session, SDK version or config fields;
     * the model version is added only when it is non-null.
     */
    fun reportModelEvent(event: SynthesisEvent, modelName: String, modelVersion: String?) {
        val data = buildEventMap(event)
        data["sdk_model_name"] = modelName
        modelVersion?.let { data["sdk_model_version"] = it }



        val task = StatsReportTask(data, 0)
        executor.submit(task)
    }
}
