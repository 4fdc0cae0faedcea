/*
 * Describes how one synthesis request should run: mode, voice, language, sample rate, volume and
 * speed, output device and format, timeouts, fallback maps for the pre-online mode, and the app
 * key and secret. Field initializers read the companion defaults when each instance is built. The
 * computed properties turn the synthMode code and the timeout fields into the values that other
 * code checks. isInit reports whether the credentials are present.
 */
package com.meituan.ai.speech.fusetts.config

import android.media.AudioDeviceInfo
import android.text.TextUtils
import androidx.annotation.Keep
import com.meituan.ai.speech.fusetts.player.tracker.IAudioTrackCallback

@Keep
class TTSSynthesisConfig {

    /**
     * Mode codes: 0 online first, 1 online only, 2 offline first, 3 offline only; toString shows
     * any other string as a mode error.
     */
    var synthMode: String = defaultSynthesisMode

    /**
     * 合成模版
     */
    var synthAPIType: String = defaultSynthesisAPIType

    /**
     * 发音人
     */
    var voiceName: String = defaultVoiceName

    /**
     * 合成语言
     * 格式："language1_country1"，如"zh_CN"
     */
    var language: String = defaultLanguage

    /**
     * 	TTS合成结果的采样率
     */
    var sampleRate: Int = 16000

    /**
     * 网络相关(当合成方式选择预在线时有效)
     */
    var networkConnectionOptionForSwitchInPreOnlineMode: Int = 0

    //音量,语速设置
    /**
     * 音量，默认50, [可选]
     */
    var volume: Int = 50
    /**
     * 合成语速，默认50, [可选]
     */
    var speed: Int = 50

    /**
     * 音频输出的首选设备
     */
    var audioPreferredDevice: AudioDeviceInfo? = null

    /**
     * 合成任务类型
     */
    var taskType: Int = 0

    /**
     * 是否开启缓存
     */
    var enableAudioCache: Boolean = false

    //超时时间
    /**
     * 合成请求的超时时间
     */
    var timeoutIntervalForTTSRequest: Int = 10

    /**
     * 播放器需要的最小缓冲时长
     */
    var minBufferIntervalForPlayer: Int = 500

    /**
     * 混合接口降级策略下的切换超时时间
     */
    var timeoutIntervalForSwitchInPreOnlineMode: Int = 0

    //预在线模式切换策略
    /**
     * 混合接口降级策略下的在线合成发音人优先级映射表
     */
    var priorityVoiceNameMapForSwitchInPreOnlineMode: Map<String, List<String>> = HashMap()
    /**
     * 混合接口降级策略下的在线合成发音人降级映射表
     */
    var fallbackVoiceNameMapForSwitchInPreOnlineMode: Map<String, List<String>> = HashMap()
    /**
     * 混合接口降级策略下的在线合成采样率映射表
     */
    var sampleRateMapForSwitchInPreOnlineMode: Map<String, Int> = HashMap()
    /**
     * AudioSource，默认为AudioManager.STREAM_MUSIC
     */
    var audioSource: Int = defaultAudioSource
    /**
     * [可选] 特性标识
     */
    var feature: String? = null

    /**
     * 是否使用额外的增益输出合成音频
     */
    var enableExtraVolume: Boolean = false

    /**
     * 用于返回音频数据
     */
    @Transient
    var audioTrackCallback: IAudioTrackCallback? = null

    //应用APPKEY
    var appKey: String = ""

    //应用SecretKey
    var secretKey: String = ""

    /**
     * 合成参数，输出语音的格式, 默认pcm
     */
    var outputAudioFormat: String = defaultAudioFormat
    /**
     * Each check compares the exact string, so the default 0 (online first) makes all three false.
     */
    val isOnlineSynthesis: Boolean
        get() = synthMode == "1"
    val isOfflineSynthesis: Boolean
        get() = synthMode == "3"
    val isOfflineFirst: Boolean
        get() = synthMode == "2"

    val requestTimeOutValue: Int
        get() {
            // A non-zero timeoutIntervalForSwitchInPreOnlineMode is returned as it is, for example
            // 3000 gives 3000; when it is 0, the default, the result is 1200.
            return when {
                timeoutIntervalForSwitchInPreOnlineMode != 0 -> this.timeoutIntervalForSwitchInPreOnlineMode
                this.timeoutIntervalForSwitchInPreOnlineMode == 2 -> 4000
                else -> 1200
            }
        }

    /**
     * Both appKey and secretKey must be non-empty; if either is left at its empty default, this
     * returns false.
     */
    fun isInit(): Boolean {
        return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(secretKey)
    }

    /**
     * Used only by toString to print the mode in words.
     */
    private val synthModeDesc: String
        get() = when (synthMode) {
            "1" -> "仅在线模式"
            "3" -> "仅离线模式"
            "0" -> "在线优先模式"
            "2" -> "离线优先模式"
            else -> "模式错误"
        }
    //-------------------------------------------- begin 合成配置相关 --------------------------------------------
    /**
     * 合成配置默认值
     */
    companion object {

        const val defaultSpeed = 50
        const val defaultVolume = 50
        const val defaultSampleRate = 16000
        const val defaultHalfToneOfVoice = 0.0
        const val defaultAudioFormat = "pcm"
        const val defaultBits = 16

        /**
         * These companion values are vars, so changing one affects only configs created
         * afterwards, because each field copies the value at construction.
         */
        var defaultAudioSource = 3
        var defaultLanguage = "zh_CN"
        var defaultSynthesisAPIType = "0"
        val defaultSynthesisMode = "0"

        var defaultVoiceName = "xiaoyu"
    }

    //-------------------------------------------- end 合成配置相关 --------------------------------------------

    override fun toString(): String {
        // trimIndent drops the blank first and last lines and the shared indent; the extra blank
        // line before the closing quotes leaves the text ending in an empty line.
        return """
            -----------配置信息-----------
            发音人=${voiceName} language=${language}
            合成模式=${synthModeDesc}
            采样率=${sampleRate} 网络模式=$networkConnectionOptionForSwitchInPreOnlineMode  是否缓存=${enableAudioCache}
            请求超时时间=$timeoutIntervalForSwitchInPreOnlineMode 播放缓冲区时长=$minBufferIntervalForPlayer 音量=${volume} 语速=${speed}
            -----------END-----------
            
        """.trimIndent()
    }
}
