/*
 * Runs offline synthesis on the embedded engine and forwards its events to the request's
 * VoiceDataSynthesisDispatcher. onStart checks that the engine is ready and loads resources if the
 * speaker or language differ. startSynthesis then records the request in currentConfig and starts
 * the engine with this object as its listener. The engine calls back start, data, complete or
 * failed. Data forwarding, stopping and failure reporting all go through currentConfig, which
 * error paths clear. Timing and chunk fields are reset by engineSynthesisStart and read by later
 * callbacks.
 */
package com.meituan.ai.speech.fusetts.synthesis.synthesizer

import com.meituan.ai.speech.fusetts.TTSManager
import com.meituan.ai.speech.fusetts.config.TTSSessionManager
import com.meituan.ai.speech.fusetts.data.DataListener
import com.meituan.ai.speech.fusetts.embed.EmbedTtsManager
import com.meituan.ai.speech.fusetts.embed.dddresource.LoadDDDResourceCallback
import com.meituan.ai.speech.fusetts.embed.engine.IEmbedEngineListener
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig
import com.meituan.ai.speech.fusetts.synthesis.VoiceDataSynthesisDispatcher
import com.meituan.android.cipstorage.CipStorage
import com.meituan.met.mercury.load.core.DDResource
import java.io.IOException

class EmbedSynthesizer(private val embedTtsManager: EmbedTtsManager) : IEmbedEngineListener,
    SynthesizerListener {
    /**
     * Set only in startSynthesis. It is cleared by finishWithError and by a failed so retry, which
     * stops further data forwarding and error reports.
     */
    private var currentConfig: ActualSynthesisConfig? = null
    override fun onStart(ttsActualSynConfig: ActualSynthesisConfig) {
        val voiceName = ttsActualSynConfig.speaker
        TtsFuseLogger.logWithSession(
            ttsActualSynConfig, "EmbedSynthesizer",
            "startEmbedSynthesis $voiceName" + ", currentVoiceName=" +
                    embedTtsManager.voiceName + " currentLanguageName=" + embedTtsManager.language
        )
        //如果当前不正确或者网络加载失败就再尝试一次
        if (!embedTtsManager.canSynthesize()) {
            // The retry runs in the background, but this request fails right away below. The retry
            // does not resume it.
            embedTtsManager.retryLoadSo(object : DataListener {
                override fun onComplete() {}
                override fun onError(code: Int, message: String) {
                    currentConfig = null
                }
            })
            //没下载完成
            if (!embedTtsManager.isResourceLoaded()) {
                finishWithError(ttsActualSynConfig, 605353, "离线资源下载失败")
            } else {
                finishWithError(ttsActualSynConfig, 605351, "离线 engine 还未初始化成功")
            }
            return
        }
        // Fast path: the engine already holds this speaker and language, so no resource load is
        // needed.
        if (ttsActualSynConfig.speaker == embedTtsManager.voiceName &&
            ttsActualSynConfig.language == embedTtsManager.language
        ) {
            startSynthesis(ttsActualSynConfig)
        } else {
            embedTtsManager.loadEmbedResource(
                ttsActualSynConfig.speaker,
                ttsActualSynConfig.language,
                object : LoadDDDResourceCallback {
                    override fun onLoadSuccess(resource: DDResource?) {}
                    override fun onAllLoadSuccess(ddResourceList: List<DDResource>) {
                        // The load is asynchronous, so the request may have been finished or
                        // interrupted in the meantime.
                        if (ttsActualSynConfig.isFinishedOrInterrupted) {
                            return
                        }
                        startSynthesis(ttsActualSynConfig)
                    }

                    override fun onLoadFail(code: Int, errorMsg: String) {
                        finishWithError(ttsActualSynConfig, code, errorMsg)
                    }
                })
        }
    }

    override fun onStop(config: ActualSynthesisConfig?) {
        TtsFuseLogger.logWithSession(config, "EmbedSynthesizer", "stopEmbedSynthesis")
        // A stop for another session leaves the engine running. The check also matches when both
        // values are null.
        if (currentConfig?.sessionId == config?.sessionId) {
            embedTtsManager.stopEngineSynthesis(config)
        }
    }

    /**
     * A null dispatcher means nothing is reported, but currentConfig is still cleared. A null
     * message is sent as an empty string.
     */
    private fun finishWithError(config: ActualSynthesisConfig?, code: Int, message: String?) {
        config?.dispatcher?.let {
            (it as VoiceDataSynthesisDispatcher).onError(
                config,
                code, message.orEmpty()
            )
        }
        currentConfig = null
    }

    private fun startSynthesis(config: ActualSynthesisConfig) {
        TtsFuseLogger.logWithSession(config, "EmbedSynthesizer", "startSynthesis " + config.speaker + " " + config.language)
        // Checked here as well because the fast path calls this method directly, without the load
        // callback's check.
        if (config.isFinishedOrInterrupted) {
            return
        }
        currentConfig = config
        val start :Boolean = embedTtsManager.startEngineSynthesis(config, this)
        if (!start) {
            finishWithError(config, 605352, "合成出现中断")
        }
    }

    @Throws(IOException::class)
    override fun engineSynthesisComplete(
        ttsActualSynConfig: ActualSynthesisConfig,
        success: Boolean
    ) {
        // The duration is measured in wall-clock ms from the startTime set in
        // engineSynthesisStart. rtf and headTime come from the data callbacks.
        TtsFuseLogger.logWithSession(
            ttsActualSynConfig, "EmbedSynthesizer",
            "离线合成完成--engineSynthesisComplete success=" + success + "--synDuration=" +
                    (System.currentTimeMillis() - startTime).toInt() + ", synRtf=" + rtf + ", synHeadTime=" + headTime
        )
        ttsActualSynConfig.dispatcher?.let {
            (it as VoiceDataSynthesisDispatcher).onFinish(ttsActualSynConfig, true)
        }
    }

    override fun engineSynthesisFailed(config: ActualSynthesisConfig?, code: Int, message: String) {
        TtsFuseLogger.logWithSession(
            config, "EmbedSynthesizer",
            "engineSynthesisFailed code=$code, message=$message"
        )
        // Code 100503 is never reported. Because finishWithError clears currentConfig, a second
        // failure for the same request is not reported again.
        if (currentConfig != null && code != 100503) {
            finishWithError(currentConfig, code, message)
        }
    }

    override fun engineSynthesisReceiveData(
        index: Int,
        bs: ByteArray?,
        rtf: Double,
        lastPack: Boolean
    ) {
        // Non-last packs count up from the -1 reset, so the first data pack gets index 0.
        if (lastPack) {
            this.rtf = rtf
            // The last pack takes the next index and negates it to flag the end, e.g. after 3 it
            // becomes -4. If it is the only pack, it becomes -1.
            chunkIndex = if (chunkIndex < 0) -1 else -(chunkIndex + 1)
        } else {
            chunkIndex++
        }
        // Debug-only test path. When the stored flag is on, packs 0 and 1 pass through, pack 2
        // raises a -10000 failure once, and pack 2 onward plus the last pack are dropped.
        if (TTSSessionManager.isDebugEnabled()) {
            val shouldThrowException: Boolean = CipStorage.getInstance(TTSManager.instance.context, "ai_speech_sdk_fusetts")
                .getBoolean("test_offline_synthesis_error", false)
            if (shouldThrowException && (chunkIndex >= 2 || lastPack)) {
                //调试开关开启时模拟合成过程中出现异常
                if (chunkIndex == 2 && currentConfig != null) {
                    engineSynthesisFailed(currentConfig, -10000, "手动测试异常")
                }
                return
            }
        }
        val config = currentConfig
        if (config != null) {
            //首包耗时
            if (chunkIndex == 0) {
                headTime = (System.currentTimeMillis() - startTime).toInt()
            }
            config.dispatcher?.let {
                (it as VoiceDataSynthesisDispatcher).onAudioData(
                    config, bs, chunkIndex
                )
            }
        }
    }

    override fun engineSynthesisStart(ttsActualSynConfig: ActualSynthesisConfig) {
        TtsFuseLogger.logWithSession(ttsActualSynConfig, "EmbedSynthesizer", "engineSynthesisStart")
        // Must run before any data arrives; otherwise the indexes and timings carry over from the
        // previous request.
        chunkIndex = -1
        startTime = System.currentTimeMillis()
        ttsActualSynConfig.dispatcher?.let { (it as VoiceDataSynthesisDispatcher).onStart(ttsActualSynConfig) }
    }

    /**
     * Wall-clock ms when the engine reported its start.
     */
    private var startTime: Long = 0

    /**
     * Real-time factor reported with the last pack.
     */
    private var rtf = 0.0

    /**
     * Ms from engine start to the first data pack.
     */
    private var headTime = 0

    private var chunkIndex = -1

}
