/*
 * Builds a fresh per-request synthesis config from the caller's TTSSynthesisConfig, the session id
 * and the text, and decides whether the request runs online or offline. Most fields are copied
 * straight across. The mode flags are then checked in a fixed order: online-only, offline-only,
 * offline-first, and otherwise online-first. The online-first case looks at the network and, when
 * it falls back to offline, swaps in an embedded voice name and forces pcm. Every offline result
 * takes its sample rate from EmbedHelper, and the config is stamped with a start time and logged
 * before it is returned.
 */
package com.meituan.ai.speech.fusetts.synthesis.helper

import android.os.SystemClock
import com.meituan.ai.speech.fusetts.TTSManager
import com.meituan.ai.speech.fusetts.callback.CommonCallback
import com.meituan.ai.speech.fusetts.config.TTSSynthesisConfig
import com.meituan.ai.speech.fusetts.embed.EmbedHelper
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig
import com.meituan.ai.speech.fusetts.utils.NetworkUtils
import com.sankuai.common.utils.NetWorkUtils

/**
 * Holds no state, so each call builds and returns a new object and nothing carries over between
 * requests.
 */
object ActualSynConfigFactory {
    fun createActualSynConfig(
        sessionId: String,
        synthesisText: String,
        ttsSynthesisConfig: TTSSynthesisConfig
    ): ActualSynthesisConfig {
        // The new config starts neither stopped nor synthesizing, whatever the defaults of
        // ActualSynthesisConfig are.
        val actualSynConfig = ActualSynthesisConfig()
        actualSynConfig.isStopped = false
        actualSynConfig.isSynthesizing = false
        actualSynConfig.sessionId = sessionId
        actualSynConfig.appKey = ttsSynthesisConfig.appKey
        actualSynConfig.traceId = ttsSynthesisConfig.secretKey
        actualSynConfig.volume = ttsSynthesisConfig.taskType
        //synthesisConfig
        actualSynConfig.synthesisMode = ttsSynthesisConfig.synthMode

        //缓存
        actualSynConfig.cacheEnabled = ttsSynthesisConfig.enableAudioCache

        actualSynConfig.speed = ttsSynthesisConfig.speed
        actualSynConfig.voiceName = ttsSynthesisConfig.voiceName
        actualSynConfig.loudness = ttsSynthesisConfig.volume
        actualSynConfig.pitch = ttsSynthesisConfig.networkConnectionOptionForSwitchInPreOnlineMode
        actualSynConfig.minPlayCacheTime = ttsSynthesisConfig.minBufferIntervalForPlayer
        actualSynConfig.requestHeaders = ttsSynthesisConfig.priorityVoiceNameMapForSwitchInPreOnlineMode
        actualSynConfig.responseHeaders = ttsSynthesisConfig.fallbackVoiceNameMapForSwitchInPreOnlineMode
        actualSynConfig.intParams = ttsSynthesisConfig.sampleRateMapForSwitchInPreOnlineMode
        // speaker starts equal to voiceName. Only the online-first fallback branch below replaces
        // it.
        actualSynConfig.speaker = ttsSynthesisConfig.voiceName
        actualSynConfig.language = ttsSynthesisConfig.language
        actualSynConfig.audioFormat = ttsSynthesisConfig.outputAudioFormat
        actualSynConfig.sampleRate = ttsSynthesisConfig.sampleRate
        actualSynConfig.playSampleRate = ttsSynthesisConfig.sampleRate
        actualSynConfig.maxRetry = ttsSynthesisConfig.timeoutIntervalForTTSRequest
        actualSynConfig.cloudVersion = ttsSynthesisConfig.synthAPIType
        actualSynConfig.customTimbre = ttsSynthesisConfig.feature
        actualSynConfig.audioSource = ttsSynthesisConfig.audioSource
        // The callback and the device below are copied only when they are non-null. Otherwise the
        // config keeps its own values.
        ttsSynthesisConfig.audioTrackCallback?.let {
            actualSynConfig.trackCallback = it
            TtsFuseLogger.logWithSession(
                actualSynConfig,
                "SynthesisModeHelper",
                "audioTrackCallback不为空"
            )
        }
        ttsSynthesisConfig.audioPreferredDevice?.let {
            actualSynConfig.audioDevice = it
            TtsFuseLogger.logWithSession(
                actualSynConfig,
                "SynthesisModeHelper",
                "audioPreferredDevice不为空"
            )
        }
        actualSynConfig.requestTimeout = ttsSynthesisConfig.requestTimeOutValue
        actualSynConfig.text = synthesisText
        // The first true flag wins. If isOnlineSynthesis and isOfflineFirst are both true, the
        // request goes online.
        if (ttsSynthesisConfig.isOnlineSynthesis) {
            TtsFuseLogger.logWithSession(
                actualSynConfig,
                "SynthesisModeHelper",
                "createTTSActualSynConfig 仅在线"
            )
            actualSynConfig.isOnline = true
            //单链路合成
        } else if (ttsSynthesisConfig.isOfflineSynthesis) {
            TtsFuseLogger.logWithSession(
                actualSynConfig,
                "SynthesisModeHelper",
                "createTTSActualSynConfig 仅离线"
            )
            actualSynConfig.isOnline = false
        } else if (ttsSynthesisConfig.isOfflineFirst) {
            TtsFuseLogger.logWithSession(
                actualSynConfig,
                "SynthesisModeHelper",
                "createTTSActualSynConfig 离线优先"
            )
            actualSynConfig.isOnline = false
        } else {
            //在线优先：按网络状态选择在线或离线合成
            var networkIsUsable = NetWorkUtils.isNetworkConnected(TTSManager.instance.context)
            val networkType = NetworkUtils.getNetworkType2(TTSManager.instance.context)
            // The when has no else branch. For example, type 5 counts as usable under option 0 but
            // not under option 1, so the same network can lead to offline synthesis under option
            // 1.
            when (ttsSynthesisConfig.networkConnectionOptionForSwitchInPreOnlineMode) {
                0 -> {
                    networkIsUsable =
                        networkType == 100 || networkType == 1 || networkType == 5 || networkType == 6
                }

                1 -> {
                    networkIsUsable = networkType == 100 || networkType == 1
                }
            }
            if (networkIsUsable) {
                TtsFuseLogger.logWithSession(
                    actualSynConfig,
                    "SynthesisModeHelper",
                    "createTTSActualSynConfig 在线优先-在线合成"
                )
                actualSynConfig.isOnline = true
            } else {
                TtsFuseLogger.logWithSession(
                    actualSynConfig,
                    "SynthesisModeHelper",
                    "createTTSActualSynConfig 在线优先-离线合成"
                )
                actualSynConfig.isOnline = false
                actualSynConfig.markStopped()
                actualSynConfig.retryCount = 605325
                //获取带版号的离线音色
                actualSynConfig.speaker = 
                    EmbedHelper.getEmbedVoiceName(
                        actualSynConfig.voiceName,
                        actualSynConfig.requestHeaders,
                        actualSynConfig.responseHeaders
                    )
                
                if (actualSynConfig.speaker != actualSynConfig.voiceName) {
                    TtsFuseLogger.logWithSessionOrNone(
                        actualSynConfig,
                        "SynthesisModeHelper",
                        "createTTSActualSynConfig " + actualSynConfig.voiceName + " --> " + actualSynConfig.speaker
                    )
                }
                //离线默认格式pcm
                actualSynConfig.audioFormat = "pcm"
                if (networkIsUsable) {
                    CommonCallback.onTaskRestart(actualSynConfig)
                }
            }
        }
        //离线发音人采样率
        if (!actualSynConfig.isOnline) {
            actualSynConfig.sampleRate = EmbedHelper.getSampleRate(
                actualSynConfig.voiceName,
                actualSynConfig.intParams
            )
        }
        // elapsedRealtime is monotonic, so later time spans measured from it are not affected by
        // changes to the wall clock.
        actualSynConfig.startTime = SystemClock.elapsedRealtime()
        TtsFuseLogger.logSynthesisMode(actualSynConfig.toString())
        return actualSynConfig
    }
}
