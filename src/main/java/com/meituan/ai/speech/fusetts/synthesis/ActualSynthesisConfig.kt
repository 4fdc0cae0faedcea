/*
 * Holds the per-run state and parameters of one synthesis: flags that the pipeline sets while it
 * runs, voice and audio parameters, timeouts, headers and three timestamps. The mode string is
 * validated by its setter and drives the mode predicates, which some of them combine with
 * isOnline. The timestamps start equal at construction, and the dispatcher overwrites two of them
 * when the first packet arrives and when playback becomes ready.
 */
package com.meituan.ai.speech.fusetts.synthesis

import android.media.AudioDeviceInfo
import android.os.SystemClock
import com.meituan.ai.speech.fusetts.config.TTSSynthesisConfig
import com.meituan.ai.speech.fusetts.constant.TTSSettings
import com.meituan.ai.speech.fusetts.player.tracker.IAudioTrackCallback
import com.meituan.ai.speech.fusetts.synthesis.synthesizer.SynthesizerListener

/**
 * 实际进行合成的配置信息
 */
class ActualSynthesisConfig {
    // 是否暂停合成
    var paused: Boolean = false

    // 合成是否结束
    var isStopped: Boolean = false

    // 当前重试次数
    var retryCount: Int = 0

    // 音频流类型
    var audioCategory: Int = 0

    /**
     * 合成完成且所有音频数据处理完成
     */
    var synthesisEnded: Boolean = false

    /**
     * True only for on-device synthesis in mode "2"; an online config in mode "2" gives false.
     */
    val isOfflineStreaming: Boolean
        get() = !isOnline && synthesisMode == "2"

    //全局状态监听
    var trackCallback: IAudioTrackCallback? = null

    //全局音频设备
    var audioDevice: AudioDeviceInfo? = null
    var synthesizer: SynthesizerListener? = null
    /**
     * Synthesizer and dispatcher references are kept here so any holder of this config can reach
     * them; nothing in this class calls them.
     */
    var dispatcher: VoiceDataSynthesisDispatcher? = null

    // 合成状态
    var isSynthesizing: Boolean = false
    var isInterrupted: Boolean = false
    var isFlushed: Boolean = false
    var hasError: Boolean = false
    var isCompletedPlayback: Boolean = false
    var isStopRequested: Boolean = false
    var isReadyForPlay: Boolean = false
    var cacheEnabled: Boolean = false

    // 合成参数
    var pitch: Int = 0

    fun markSynthesisEnded() {
        synthesisEnded = true
    }

    fun markStopped() {
        isStopped = true
    }

    // 命中缓存
    private var cacheMatched: Boolean = false

    /**
     * Only ever moves to true; this class has no way to reset it, so a fresh config is needed to
     * read false again.
     */
    fun markCacheMatched() {
        cacheMatched = true
    }

    fun isCacheMatched() = cacheMatched

    /**
     * Requires both isOnline and mode "0"; an on-device config in mode "0" is not online-normal.
     */
    fun isOnlineNormal() = isOnline && isOnlineMode()

    /**
     * Ignores isOnline: mode "0" or "2" counts as streaming whether online or on-device.
     */
    fun isStreamingMode() = isOnlineMode() || synthesisMode == "2"

    fun isOnlineMode() = synthesisMode == "0"

    fun isSegmentMode() = synthesisMode == "3"

    /**
     * True when either flag is set; the dispatcher's onStart returns early on true without binding
     * this config.
     */
    val isFinishedOrInterrupted get() = isSynthesizing || isInterrupted

    var volume: Int = 0
    var customTimbre: String? = null

    /**
     * 合成流水号，每次合成都会重新生成，方便按照每次合成来排查问题，日志等
     */
    var sessionId: String = ""
    var audioSource: Int = TTSSynthesisConfig.defaultAudioSource

    /**
     * 合成文本
     */
    var text: String = ""

    /**
     * 业务方APPKEY
     */
    var appKey: String = ""

    /**
     * traceId
     */
    var traceId: String = ""

    /**
     * 发音人，同voiceName
     */
    var speaker: String = TTSSynthesisConfig.defaultVoiceName

    /**
     * 发音人，同speaker
     */
    var voiceName: String = TTSSynthesisConfig.defaultVoiceName

    /**
     * 语言标记
     */
    var language: String = TTSSynthesisConfig.defaultLanguage

    var languageCode: String = TTSSynthesisConfig.defaultLanguage

    /**
     * 保留字段，默认是空字符串
     */
    val extra: String = ""
    /**
     * Speed and loudness both start at 50 and appear in toString as 语速 and 音量.
     */
    var speed: Int = 50
    var loudness: Int = 50

    /**
     * 云端音频编码 格式分为如下几种情况：
     *
     * pcm:采样率为16K、单声道、16bit、小端序的原始音频数据
     * wav:采样率为 16k、单声道、16bit、小端序的原始音频数据，格式有44字节 WAV 头部
     * wave:与wav相同
     * mp3:音频格式为 mp3，格式为 单声道、16bit、128kbps、16000Hz。
     */
    var audioFormat: String = "pcm"

    /**
     * 音频采样率
     */
    var sampleRate: Int = 16000
    var playSampleRate: Int = 16000
    /**
     * Fixed at 16 bits; the dispatcher divides it by 8 to get 2 bytes per sample when sizing the
     * playback threshold.
     */
    val bitWidth = 16

    /**
     * 播放时音频最小缓存时间
     */
    var minPlayCacheTime: Int = 500

    /**
     * 请求超时时间，单位是毫秒
     */
    var requestTimeout: Int = 1200

    /**
     * 合成异常时最大重试次数
     */
    var maxRetry: Int = 10

    var requestHeaders: Map<String, List<String>> = HashMap()
    var responseHeaders: Map<String, List<String>> = HashMap()
    var intParams: Map<String, Int> = HashMap()

    /**
     * 合成模式，2:文本流式，3:分段
     */
    var synthesisMode: String = TTSSynthesisConfig.defaultSynthesisMode
        set(value) {
            // Any value rejected by TTSSettings.checkSynthesisMode throws RuntimeException and
            // keeps the previous mode, so callers assigning unchecked input need to catch it.
            field = if (TTSSettings.checkSynthesisMode(value)) value
            else throw RuntimeException("只支持限定的模式")
        }

    /**
     * true:在线  false:端上
     */
    var isOnline = true

    var cloudVersion = TTSSynthesisConfig.defaultSynthesisAPIType

    /**
     * 开始时间
     */
    var startTime: Long

    /**
     * 首包时间
     */
    var firstPacketTime: Long

    /**
     * 播放时间
     */
    var playStartTime: Long

    /**
     * Sharing one reading makes firstPacketTime minus startTime and playStartTime minus startTime
     * zero until the dispatcher overwrites them at packet index 0 and when voice becomes ready.
     */
    init {
        // 三个时间点以同一时刻初始化
        val now = SystemClock.elapsedRealtime()
        startTime = now
        firstPacketTime = now
        playStartTime = now
    }

    /**
     * Builds a multi-line log summary; trimIndent strips the common leading indentation of the
     * template.
     */
    override fun toString(): String {
        return """
            -----------实际合成的配置信息-----------
            appKey=$appKey
            sessionId=$sessionId
            文本=$text
            合成方式=${if (isOnline) "在线" else "离线"} 合成模式=$synthesisMode
            发音人=$speaker language=$language
            语速=$speed 音量=$loudness
            采样率=$sampleRate 位宽=$bitWidth
            合成语音格式=$audioFormat 请求超时时间=$requestTimeout
            是否缓存=$cacheEnabled audioSource=$audioSource
            AudioFormat=$audioFormat pcmMinPlayCacheTime=$minPlayCacheTime
            自定义音色=$customTimbre
            -----------END-------------------
        """.trimIndent()
    }
}
