/*
 * Central hub that turns synthesis, playback, cache, init and model download notifications into
 * numbered SynthesisEvent objects, reports them to the event loggers and forwards them to
 * registered callbacks. Per-session events go to the single eventCallback, init events go to
 * initCallback, and model download events go only to TtsEventLogger. Most session handlers first
 * check isFinishedOrInterrupted and drop the event with a log line, so late notifications from a
 * stopped task reach no listener. The two final-result handlers instead drop events while the
 * config is still synthesizing. Both callbacks live in this process-wide object, so setting one
 * replaces the previous listener for every session.
 */
package com.meituan.ai.speech.fusetts.callback

import com.meituan.ai.speech.fusetts.config.TTSSessionManager
import com.meituan.ai.speech.fusetts.log.NetLogger
import com.meituan.ai.speech.fusetts.log.TtsEventLogger
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig

object CommonCallback {

    /**
     * Receives every per-session event; while it is null, events are only logged and reported.
     */
    private var eventCallback: TTSCallback? = null
    /**
     * Receives init events. onInitComplete clears it, so a later init can notify a listener only
     * after this is set again.
     */
    private var initCallback: TTSCallback? = null

    /**
     * 合成状态
     */
    /**
     * 任务恢复
     */
    fun onTTSResume(ttsActualSynConfig: ActualSynthesisConfig) {
        // Most handlers below share this guard: events for a finished or interrupted task are
        // logged and dropped.
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onTTSResume filter stop")
            return
        }

        // Goes through dispatchEvent, which reports with the config and then notifies
        // eventCallback.
        val event = SynthesisEvent(214, ttsActualSynConfig.sessionId, "TTS resume")
        dispatchEvent(event, ttsActualSynConfig)
    }

    /**
     * 任务开始合成
     */
    fun onTTSStart(ttsActualSynConfig: ActualSynthesisConfig) {

        // Unlike resume and pause, start is dispatched without the finished check, and it also
        // reports active synthesis to NetLogger.
        NetLogger.reportSynthesisStatus(ttsActualSynConfig, true)
        val event = SynthesisEvent(211, ttsActualSynConfig.sessionId, "TTS start")
        dispatchEvent(event, ttsActualSynConfig)
    }

    /**
     * 任务被停止,finish事件。
     */
    fun onTTSStopped(ttsActualSynConfig: ActualSynthesisConfig) {
        // Marks synthesis inactive and its result successful in NetLogger before dispatching.
        // onTTSStop below only dispatches, with a different code and no NetLogger calls.
        NetLogger.reportSynthesisStatus(ttsActualSynConfig, false)
        NetLogger.reportSynthesisResult(ttsActualSynConfig, true)
        val event = SynthesisEvent(312, ttsActualSynConfig.sessionId, "TTS stop")
        dispatchEvent(event, ttsActualSynConfig)
    }


    fun onTTSStop(ttsActualSynConfig: ActualSynthesisConfig) {
        val event = SynthesisEvent(212, ttsActualSynConfig.sessionId, "TTS stop")
        dispatchEvent(event, ttsActualSynConfig)
    }


    fun onTaskPrepared(ttsActualSynConfig: ActualSynthesisConfig) {

    }


    /**
     * 任务重启
     */
    fun onTaskRestart(ttsActualSynConfig: ActualSynthesisConfig) {
        // Restarts are filtered like the other session events; the message records isOnline as it
        // is at restart time.
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onTaskRestart filter stop")
            return
        }

        val event = SynthesisEvent(323, ttsActualSynConfig.sessionId,
                "tts restart, will online=${ttsActualSynConfig.isOnline}")
        dispatchEvent(event, ttsActualSynConfig)
    }



    fun onSessionStarted(sessionId: String) {


    }

    fun setEventCallback(eventCallback: TTSCallback?) {
        this.eventCallback = eventCallback
    }

    fun setInitCallback(initCallback: TTSCallback?) {
        this.initCallback = initCallback
    }

    /**
     * Reports through TtsEventLogger only when a config is given, then forwards to eventCallback
     * in every case. The cache and data handlers bypass this method and report through their own
     * logger calls.
     */
    fun dispatchEvent(event: SynthesisEvent, ttsActualSynConfig: ActualSynthesisConfig?) {
        if (ttsActualSynConfig != null) {
            TtsEventLogger.reportEventWithConfig(event, ttsActualSynConfig)
        }
        eventCallback?.onEvent(event)
    }

    /**
     * 缓存失败
     */
    fun onCacheFailed(ttsActualSynConfig: ActualSynthesisConfig, errorMsg: String, cacheKey: String) {
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onCacheFailed filter stop")
            return
        }

        // 605502 is the same number saveCache returns when its write fails.
        val event = SynthesisEvent(433, 605502,
                ttsActualSynConfig.sessionId, errorMsg)
        // Reported together with the cache key rather than through dispatchEvent, so
        // reportEventWithConfig is not called for cache events.
        TtsEventLogger.reportEventWithCacheKey(ttsActualSynConfig, event, cacheKey)
        eventCallback?.onEvent(event)
    }

    /**
     * 缓存匹配
     */
    fun onCacheMatched(ttsActualSynConfig: ActualSynthesisConfig) {
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onCacheMatched filter stop")
            return
        }

        val event = SynthesisEvent(434, ttsActualSynConfig.sessionId, "cache match")
        dispatchEvent(event, ttsActualSynConfig)
    }

    /**
     * 缓存结束
     */
    fun onCacheSaved(ttsActualSynConfig: ActualSynthesisConfig, cacheKey: String) {
        // saveCache calls this only after commit succeeds, so a saved event means the entry is
        // readable.
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onCacheSaved filter stop")
            return
        }

        val event = SynthesisEvent(432, ttsActualSynConfig.sessionId, "cache saved")
        TtsEventLogger.reportEventWithCacheKey(ttsActualSynConfig, event, cacheKey)
        eventCallback?.onEvent(event)
    }

    /**
     * 缓存开始写入
     */
    fun onCacheStart(ttsActualSynConfig: ActualSynthesisConfig, cacheKey: String) {
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onCacheStart filter stop")
            return
        }

        // saveCache sends this before it opens the editor, so a start event can be followed by
        // onCacheFailed without any write having happened.
        val event = SynthesisEvent(431, ttsActualSynConfig.sessionId, "start saved")
        TtsEventLogger.reportEventWithCacheKey(ttsActualSynConfig, event, cacheKey)
        eventCallback?.onEvent(event)
    }

    fun onDataReceived(ttsActualSynConfig: ActualSynthesisConfig, data: ByteArray?, index: Int) {
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onDataReceived filter stop")
            return
        }

        var length = 0
        // params carries the packet bytes only when data is non-null; otherwise length stays 0,
        // and length is used only in the first-packet report.
        val params = HashMap<String, Any?>()
        data?.run {
            params["audioPacketData"] = this
            length = this.size
        }

        params["audioPacketIndex"] = index
        val event = SynthesisEvent(413, ttsActualSynConfig.sessionId, "Received data")
        event.params = params
        // Every packet goes to the listener, but only index 0 goes to TtsEventLogger; for example,
        // packets 0, 1 and 2 give three listener events and one report.
        eventCallback?.onEvent(event)

        if (index == 0) {
            //第一个包一定返回了, 记录下详情
            TtsEventLogger.reportPacketEvent(ttsActualSynConfig, event, index, length)
        }
    }

    /**
     * 初始化事件
     */
    fun onInitComplete() {
        TtsFuseLogger.logMissingSession(TAG, "onInitComplete isSuccess=true")
        val event = SynthesisEvent(112, "初始化完成:isSuccess=true")
        val params = HashMap<String, Any?>()
        params["engineVersion"] = TTSSessionManager.getUserId()
        params["eventState"] = true
        event.params = params
        event.subCode = 0
        TtsEventLogger.reportEvent(event)
        initCallback?.onEvent(event)
        // One-shot delivery: after a successful init, the init listener is released.
        initCallback = null
    }

    fun onInitFailed(errorMsg: String) {
        TtsFuseLogger.logMissingSession(TAG, "onInitFailed code=605350, message=" + errorMsg)
        // Unlike onInitComplete, this keeps initCallback set after delivering the failure.
        val event = SynthesisEvent(113, 605350, "", errorMsg)
        TtsEventLogger.reportEvent(event)
        initCallback?.onEvent(event)
    }

    fun onInitStart() {
        TtsFuseLogger.logMissingSession(TAG, "onInitStart")
        val event = SynthesisEvent(111, "开始进行初始")
        TtsEventLogger.reportEvent(event)
        initCallback?.onEvent(event)
    }

    /**
     * 模型下载结果
     */
    fun onModelDownloadFailed(errorCode: Int, modelName: String, errorMsg: String) {
        // Model download events are reported only to TtsEventLogger with the model name; no
        // callback receives them.
        val event = SynthesisEvent(443, errorCode, "", errorMsg)
        TtsEventLogger.reportModelEvent(event, modelName, "")
    }

    fun onModelDownloadStart(modelName: String) {
        val event = SynthesisEvent(441, "", "mode download start")
        TtsEventLogger.reportModelEvent(event, modelName, null)
    }

    fun onModelDownloadSucceed(modelName: String, cacheName: String?) {
        val event = SynthesisEvent(442, "", "mode download succeed")
        TtsEventLogger.reportModelEvent(event, modelName, cacheName)
    }

    /**
     * 请求播放缓存
     */
    fun onPlayBuffer(ttsActualSynConfig: ActualSynthesisConfig) {
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onPlayBuffer filter stop")
            return
        }

        val event = SynthesisEvent(423, ttsActualSynConfig.sessionId, "play buffer")
        dispatchEvent(event, ttsActualSynConfig)
    }

    /**
     * 播放结束
     */
    fun onPlayCompleted(ttsActualSynConfig: ActualSynthesisConfig) {
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            // This guard logs through logWithSessionOrNone with the config, while the other guards
            // use logMissingSession.
            TtsFuseLogger.logWithSessionOrNone(ttsActualSynConfig, TAG, "onPlayCompleted filter stop")
            return
        }

        val event = SynthesisEvent(426, ttsActualSynConfig.sessionId, "play complete")
        dispatchEvent(event, ttsActualSynConfig)
    }

    /**
     * 播放失败
     */
    fun onPlayFailed(ttsActualSynConfig: ActualSynthesisConfig, errorCode: Int, errorMsg: String) {
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onPlayFailed filter stop")
            return
        }

        val event = SynthesisEvent(427, errorCode, ttsActualSynConfig.sessionId, errorMsg)
        dispatchEvent(event, ttsActualSynConfig)
    }

    /**
     * 播放暂停
     */
    fun onPlayPaused(ttsActualSynConfig: ActualSynthesisConfig) {
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onPlayPaused filter stop")
            return
        }

        val event = SynthesisEvent(425, ttsActualSynConfig.sessionId, "play paused")
        dispatchEvent(event, ttsActualSynConfig)
    }

    fun onPlayPlaying(ttsActualSynConfig: ActualSynthesisConfig) {
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onPlayPlaying filter stop")
            return
        }

        val event = SynthesisEvent(428, ttsActualSynConfig.sessionId, "play start")
        dispatchEvent(event, ttsActualSynConfig)
    }

    /**
     * 请求播放合成
     */
    fun onPlayReady(ttsActualSynConfig: ActualSynthesisConfig) {
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onPlayReady filter stop")
            return
        }

        val event = SynthesisEvent(421, ttsActualSynConfig.sessionId, "play ready")
        dispatchEvent(event, ttsActualSynConfig)
    }

    /**
     * 播放开始
     */
    fun onPlayStart(ttsActualSynConfig: ActualSynthesisConfig) {
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onPlayStart filter stop")
            return
        }

        val event = SynthesisEvent(422, ttsActualSynConfig.sessionId, "play start")
        dispatchEvent(event, ttsActualSynConfig)
    }

    /**
     * 播放停止
     */
    fun onPlayStop(ttsActualSynConfig: ActualSynthesisConfig) {
        // There is no finished check here, so a stop is dispatched even after the task has ended.
        val event = SynthesisEvent(424, ttsActualSynConfig.sessionId, "play stop")
        dispatchEvent(event, ttsActualSynConfig)
    }



    fun onSynthesisComplete(ttsActualSynConfig: ActualSynthesisConfig) {
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onSynthesisComplete filter stop")
            return
        }

        val event = SynthesisEvent(412, ttsActualSynConfig.sessionId, "Synthesis Complete")
        dispatchEvent(event, ttsActualSynConfig)
    }


    fun onSynthesisFailed(ttsActualSynConfig: ActualSynthesisConfig, errorCode: Int, errorMsg: String) {
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onSynthesisFailed filter stop")
            return
        }

        val event = SynthesisEvent(414, errorCode, ttsActualSynConfig.sessionId,
                "Synthesis fail " + errorMsg)
        dispatchEvent(event, ttsActualSynConfig)
    }

    fun onSynthesisStart(ttsActualSynConfig: ActualSynthesisConfig) {
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onSynthesisStart filter stop")
            return
        }

        val event = SynthesisEvent(411, ttsActualSynConfig.sessionId, "Synthesis start")
        dispatchEvent(event, ttsActualSynConfig)
    }

    /**
     * Accepts a null config: the guard and NetLogger calls are then skipped, and dispatchEvent
     * receives null and skips its config report.
     */
    fun onTTSCompleted(ttsActualSynConfig: ActualSynthesisConfig?) {
        var sessionId = ""
        ttsActualSynConfig?.run {
            // This reverses the usual guard: completion is dropped while the config is still
            // synthesizing and delivered otherwise.
            if (ttsActualSynConfig.isSynthesizing) {
                TtsFuseLogger.logWithSessionOrNone(ttsActualSynConfig, TAG, "onTTSCompleted filter stop")
                return
            }

            sessionId = ttsActualSynConfig.sessionId
            NetLogger.reportSynthesisStatus(ttsActualSynConfig, false)
            NetLogger.reportSynthesisResult(ttsActualSynConfig, true)
        }

        val event = SynthesisEvent(311, sessionId, "tts Completed")
        dispatchEvent(event, ttsActualSynConfig)
    }


    /**
     * 合成失败
     */
    fun onTTSFailed(ttsActualSynConfig: ActualSynthesisConfig?, errorCode: Int, errorMsg: String) {
        var sessionId = ""
        ttsActualSynConfig?.run {
            if (ttsActualSynConfig.isSynthesizing) {
                TtsFuseLogger.logMissingSession(TAG, "onTTSFailed filter stop")
                return
            }
            // Writes the error code into the config's audioCategory before the config is passed to
            // NetLogger.
            ttsActualSynConfig.audioCategory = errorCode
            sessionId = ttsActualSynConfig.sessionId

            NetLogger.reportSynthesisStatus(ttsActualSynConfig, false)
            // Same NetLogger pair as onTTSCompleted, but with the result reported as false.
            NetLogger.reportSynthesisResult(ttsActualSynConfig, false)
        }

        val event = SynthesisEvent(313, errorCode, sessionId, errorMsg)
        dispatchEvent(event, ttsActualSynConfig)
    }

    /**
     * 暂停事件
     */
    fun onTTSPause(ttsActualSynConfig: ActualSynthesisConfig) {
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logMissingSession(TAG, "onTTSPause filter stop")
            return
        }

        val event = SynthesisEvent(213, ttsActualSynConfig.sessionId, "TTS Pause")
        dispatchEvent(event, ttsActualSynConfig)
    }

    private val TAG = "CommonCallback"
}
