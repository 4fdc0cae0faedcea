/*
 * Routes synthesis requests to a SynthesisManager and keeps a SynthesisCache beside it; init
 * configures both. Each start call builds a fresh VoiceDataSynthesisDispatcher, whose cache and
 * downstream fields decide where synthesized data goes. The dispatcher is stored on the config
 * before the state manager starts. That stored dispatcher is the shared link: stopSynthesis
 * reaches through it to reset buffered voice data, and the static writeVoiceData reads that data
 * through it.
 */
package com.meituan.ai.speech.fusetts.data

import android.content.Context
import com.meituan.ai.speech.fusetts.cache.SynthesisCache
import com.meituan.ai.speech.fusetts.config.TTSEmbedInitConfig
import com.meituan.ai.speech.fusetts.config.TTSInitConfig
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.ai.speech.fusetts.player.play.AudioTrackVoicePlayer
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig
import com.meituan.ai.speech.fusetts.synthesis.SynthesisDataManager
import com.meituan.ai.speech.fusetts.synthesis.SynthesisListenerForwarder
import com.meituan.ai.speech.fusetts.synthesis.SynthesisManager
import com.meituan.ai.speech.fusetts.synthesis.VoiceDataSynthesisDispatcher
import com.meituan.ai.speech.fusetts.taskmanager.SynthesisListenerAdapter

/**
 * data source for synthesis
 */
class DataManager {
    /**
     * Cleared by stopSynthesis; nothing in this class assigns it otherwise.
     */
    var currentConfig: ActualSynthesisConfig? = null
    private val stateManager = SynthesisManager()
    private val cache = SynthesisCache()

    /**
     * The first three checks delegate straight to the state manager and the fourth reads the
     * cache. isStoredInCache returns the result of createSynthesizer, not a cache lookup.
     */
    fun isPlayable(config: ActualSynthesisConfig?) = stateManager.checkSynthesisReady(config)
    fun isCacheReady(config: ActualSynthesisConfig?) = stateManager.checkSynthesizerInit(config)
    fun isStoredInCache(config: ActualSynthesisConfig) = stateManager.createSynthesizer(config)
    fun readCachedData(config: ActualSynthesisConfig) = cache.getCachedData(config)

    fun init(context: Context, ttsInitConfig: TTSInitConfig) {
        // The cache is sized from cacheMaxSize first. The offline voice, language and loader
        // fields are then copied into a separate embed config for the state manager.
        cache.init(context, ttsInitConfig.cacheMaxSize)
        val ttsEmbedInitConfig = TTSEmbedInitConfig().apply {
            ttsEmbedInitVoiceName = ttsInitConfig.defaultOfflineVoiceName
            ttsEmbedLoadVoiceNameList = ttsInitConfig.offlineVoiceNameList
            isLoadLibraryByDynLoader = ttsInitConfig.shouldUseDyLoader
            ttsEmbedDefaultLanguage = ttsInitConfig.defaultLanguage
            ttsEmbedLoadLanguageList = ttsInitConfig.languageList
        }
        stateManager.initSynthesisManager(context, ttsEmbedInitConfig)

    }

    fun isEngineReady(): Boolean {
        return stateManager.isEngineInit()
    }

    /**
     * The two flags pick one of four routes. Play with cache sends data to a SynthesisDataManager
     * and to the cache writer. Play without cache sends it only to the SynthesisDataManager.
     * Synthesis-only with cache sends it only to the cache, which reports to playCallback.
     * Synthesis-only without cache sends it to a forwarder that reports to playCallback.
     */
    private fun realStartSynthesis(synthesisForPlay: Boolean,
                                   config: ActualSynthesisConfig,
                                   player: AudioTrackVoicePlayer?,
                                   playCallback: SynthesisListenerAdapter?) {
        TtsFuseLogger.logWithSessionOrNone(config, TAG, "realStartSynthesis")
        val synthesisDispatcher = VoiceDataSynthesisDispatcher()
        if (synthesisForPlay) {
            val voiceDataCallback = SynthesisDataManager()
            synthesisDispatcher.downstream = voiceDataCallback
            synthesisDispatcher.player = player
            // The session's voice buffer is opened before startSynthesis is called at the end of
            // this method.
            voiceDataCallback.startVoiceCache(config.sessionId)
            if (config.cacheEnabled) {
                // statuscallback => cache, statuscallback => player
                synthesisDispatcher.cache = cache.cacheWriteCallback
                cache.beginCacheWriteSession(config.sessionId)
            } else {
                // statuscallback => player
                synthesisDispatcher.cache = null
            }
        } else {
            if (config.cacheEnabled) {
                cache.beginSynthesisSession(config.sessionId, playCallback)
                synthesisDispatcher.cache = cache.synthesisCallback
                synthesisDispatcher.downstream = null
                // statuscallback => cache, cache callback => playerback
            } else {
                // statuscallback =>  playerback
                synthesisDispatcher.cache = null
                val synthesisListenerForwarder = SynthesisListenerForwarder()
                synthesisListenerForwarder.setTaskListener(config.sessionId, playCallback)
                synthesisDispatcher.downstream = synthesisListenerForwarder
            }
        }

        // Must be set before startSynthesis, because stopSynthesis and writeVoiceData find this
        // session's buffer only through config.dispatcher.
        config.dispatcher = synthesisDispatcher
        stateManager.startSynthesis(config)
    }

    fun clearTasks() {
        stateManager.release()
    }

    fun startOnlySynthesis(config: ActualSynthesisConfig, callback: SynthesisListenerAdapter) {
        TtsFuseLogger.logWithSessionOrNone(config, TAG, "startOnlySynthesis")
        realStartSynthesis(false, config, null, callback)
    }

    fun startSynthesisForPlay(ttsActualSynConfig: ActualSynthesisConfig, playSynthesisVoiceCallback: AudioTrackVoicePlayer) {
        TtsFuseLogger.logWithSessionOrNone(ttsActualSynConfig, TAG, "startSynthesisForPlay")
        realStartSynthesis(true, ttsActualSynConfig, playSynthesisVoiceCallback, null)
    }

    /**
     * A null config is still passed to the state manager and still clears currentConfig; only the
     * buffer reset needs a config.
     */
    fun stopSynthesis(config: ActualSynthesisConfig?) {
        TtsFuseLogger.logWithSessionOrNone(config, TAG, "stopSynthesis")
        stateManager.stopSynthesis(config)
        if (config != null) {
            // 在这里清空本地缓存
            val dispatcher = config.dispatcher
            if (dispatcher is VoiceDataSynthesisDispatcher) {
                val downstream = dispatcher.downstream
                if (downstream is SynthesisDataManager) {
                    downstream.reset()
                }
            }
        }
        currentConfig = null
    }


    companion object {

        private const val TAG = "DataManager"
        /**
         * Lets the player pull data with only the config. It returns getVoiceData's result for the
         * session, or -4 when the dispatcher has no SynthesisDataManager downstream. That is the
         * case for every synthesis-only session started here.
         */
        fun writeVoiceData(ttsActualSynConfig: ActualSynthesisConfig, bs : ByteArray): Int {
            val dispatcher = ttsActualSynConfig.dispatcher
            if (dispatcher is VoiceDataSynthesisDispatcher) {
                val downstream = dispatcher.downstream
                if (downstream is SynthesisDataManager) {
                    return downstream.getVoiceData(ttsActualSynConfig.sessionId, bs)
                }
            }
            // no voice data source for this config
            return -4
        }

    }
}
