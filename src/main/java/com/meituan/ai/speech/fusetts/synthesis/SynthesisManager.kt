package com.meituan.ai.speech.fusetts.synthesis

import android.content.Context
import com.meituan.ai.speech.fusetts.callback.CommonCallback
import com.meituan.ai.speech.fusetts.config.TTSEmbedInitConfig
import com.meituan.ai.speech.fusetts.data.DataListener
import com.meituan.ai.speech.fusetts.embed.EmbedTtsManager
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.ai.speech.fusetts.net.tts.TTSApiProvider
import com.meituan.ai.speech.fusetts.synthesis.synthesizer.EmbedSynthesizer
import com.meituan.ai.speech.fusetts.synthesis.synthesizer.HttpDataFetcher

/**
 * Holds the two synthesizers (the cloud one over HTTP and the embedded engine) and hands each
 * request to the one its config asks for.
 */
class SynthesisManager {
    private val embedTtsManager = EmbedTtsManager()
    private val embedSynthesizer = EmbedSynthesizer(embedTtsManager)
    private val httpDataFetcher = HttpDataFetcher().apply { setHttpTtsService(TTSApiProvider()) }

    @Volatile
    private var initCalled = false

    @Volatile
    private var engineInit = false

    fun initSynthesisManager(context: Context, config: TTSEmbedInitConfig) {
        initCalled = true
        embedTtsManager.init(context, config, object : DataListener {
            override fun onComplete() {
                engineInit = true
                CommonCallback.onInitComplete()
            }

            override fun onError(code: Int, message: String) {
                TtsFuseLogger.log(TAG, "embed engine init failed code=$code $message")
                CommonCallback.onInitFailed(message)
            }
        })
    }

    fun isEngineInit(): Boolean = engineInit

    /** The synthesizers exist once init was called; the cloud one needs nothing more. */
    fun checkSynthesizerInit(config: ActualSynthesisConfig?): Boolean = initCalled

    /** A stopped or finished session may start the next one once init was called. */
    fun checkSynthesisReady(config: ActualSynthesisConfig?): Boolean = initCalled

    /** Picks the synthesizer for the config's online flag; called again after a mode switch. */
    fun createSynthesizer(config: ActualSynthesisConfig): Boolean {
        config.synthesizer = if (config.isOnline) httpDataFetcher else embedSynthesizer
        return true
    }

    fun startSynthesis(config: ActualSynthesisConfig) {
        if (config.synthesizer == null) {
            createSynthesizer(config)
        }
        config.synthesizer?.onStart(config)
    }

    fun stopSynthesis(config: ActualSynthesisConfig?) {
        val synthesizer = config?.synthesizer
        if (synthesizer != null) {
            synthesizer.onStop(config)
        } else {
            httpDataFetcher.onStop(config)
            embedSynthesizer.onStop(config)
        }
    }

    fun release() {
        embedTtsManager.release()
    }

    companion object {
        private const val TAG = "SynthesisManager"
    }
}
