/*
 * Captures the synthesis settings that decide which audio a request produces, so that equal
 * requests share one cache entry. The constructor copies the config's text, speaker, speed,
 * loudness, format and sample rate, then adds the given voice resource version and a fixed SDK
 * version. SynthesisCache hashes these fields into its key, and toString prints all of them for
 * logs.
 */
package com.meituan.ai.speech.fusetts.cache

import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig

class CacheInfo constructor(config: ActualSynthesisConfig, voiceResourceVersion: String) {
    var text: String = "" // 需要合成的文字
        private set

    var voiceName: String = ""  //voice name
        private set

    val speed // 语速
            : Int
    val volume // 音量大小
            : Int

    var audioFormat : String = "" // 合成音频格式
        private set

    val sampleRate // 采样率
            : Int

    var voiceResourceVersion: String = "" // 音色资源包版本号
        private set

    var sdkVersion: String = "" // 合成SDK的版本号
        private set

    init {
        text = config.text
        voiceName = config.speaker
        speed = config.speed
        volume = config.loudness
        audioFormat = config.audioFormat
        sampleRate = config.sampleRate
        this.voiceResourceVersion = voiceResourceVersion
        // This string is part of the cache key, so changing it leaves every entry saved under the
        // old value unreachable.
        sdkVersion = "1.2.2.12"
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("CacheInfo [text=").append(text)
        sb.append(", voiceName=").append(voiceName)
        sb.append(", speed=").append(speed)
        sb.append(", volume=").append(volume)
        sb.append(", audioFormat=").append(audioFormat)
        sb.append(", sampleRate=").append(sampleRate)
        sb.append(", sdkVersion=").append(sdkVersion)
        sb.append(", voiceResourceVersion=").append(voiceResourceVersion)
        sb.append("]")
        return sb.toString()
    }
}
