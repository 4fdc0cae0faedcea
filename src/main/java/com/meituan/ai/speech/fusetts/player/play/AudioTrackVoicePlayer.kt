/*
 * Plays synthesized speech through a TrackPlayer. startPlaySynthesis sets up the track, and
 * onVoiceReady then starts a named background thread. That thread repeatedly pulls audio chunks
 * from DataManager.writeVoiceData into one reused buffer and writes them to the track. Two flags
 * on the ActualSynthesisConfig, isStopRequested and isReadyForPlay, are shared between caller
 * threads and the play thread: the stop, pause and release paths clear them, and the loop exits
 * once isReadyForPlay is false. Synthesis events and player events both go to one
 * PlayStateListener from setCallback; until it is set, events are dropped.
 */
package com.meituan.ai.speech.fusetts.player.play

import com.meituan.ai.speech.fusetts.config.TTSSessionManager
import com.meituan.ai.speech.fusetts.data.DataManager
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.ai.speech.fusetts.player.tracker.AudioTrackConfig
import com.meituan.ai.speech.fusetts.player.tracker.TrackPlayer
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig
import com.meituan.ai.speech.fusetts.synthesis.SynthesisListener
import com.meituan.ai.speech.fusetts.taskmanager.PlayStateListener
import com.sankuai.android.jarvis.JarvisExecutors
import java.util.concurrent.atomic.AtomicInteger

class AudioTrackVoicePlayer(private val dataSource: DataManager) : SynthesisListener {

    /**
     * One track for the whole object; startPlaySynthesis releases and reinitializes it for each
     * session.
     */
    private val player = TrackPlayer()
    /**
     * The current play thread; createPlayThread replaces it and releasePlayThread clears it, both
     * holding this object's monitor.
     */
    private var playThread: Thread? = null
    private var callback: PlayStateListener? = null
    /**
     * Counts consecutive empty reads in the play loop. It is reset to 0 on data, end of stream or
     * any error, so only an unbroken run of empty reads counts toward the limit.
     */
    private val retryCount = AtomicInteger(0)


    /**
     * Stores the listener every event goes through and hands the stream type to the track player.
     */
    fun setCallback(streamType: Int, callback: PlayStateListener) {
        this.callback = callback
        player.streamType = streamType
    }

    /**
     * 开始合成
     */
    fun startPlaySynthesis(config: ActualSynthesisConfig) {
        // Marks the session as started. onVoiceReady starts the play thread only while this is
        // true, and every stop path resets it to false.
        config.isStopRequested = true
        TtsFuseLogger.logWithSessionOrNone(config, TAG, "startPlaySynthesis isSynPlayStarted == true")
        callback?.onTaskStart(config)
        // 开始合成,设定音频参数,初始化 AudioTrack player
        TtsFuseLogger.logWithSession(config, TAG, "startSynthesisForPlay sampleRate=${config.sampleRate}")
        try {
            // A track left from an earlier session is released before reinitializing, so only one
            // track is held at a time.
            if (player.isTrackReady) {
                player.release()
                TtsFuseLogger.logSessionTrace(config, TAG, "startSynthesis~~ AudioTrackPlayer error 已经进行初始")
            }
            val playerConfig = AudioTrackConfig()
            playerConfig.device = config.audioDevice
            playerConfig.sampleRate = config.sampleRate
            player.initPlayer(playerConfig)
        } catch (e: Exception) {
            // By this point stopWithError has already sent onPlayStopped and then onPlayFailed
            // with 605422. Clearing the flag keeps a later onVoiceReady from starting a thread.
            stopWithError(config, 605422, "AudioTrack初始化错误, $e")
            config.isStopRequested = false
        }
    }

    /**
     * 准备就绪
     */
    fun onVoiceReady(config: ActualSynthesisConfig) {
        TtsFuseLogger.logWithSession(config, TAG, "onVoiceReady==可播放")
        // If init failed or the track was released, playback is refused with 605422 rather than
        // starting a thread that would fail at once.
        if (!player.isTrackReady) {
            config.isStopRequested = false
            TtsFuseLogger.logWithSession(config, TAG, "onVoiceDataReady")
            callback?.onPlayFailed(
                config,
                605422,
                "real start play track voice, player init error"
            )
            return
        }
        // A stop between startPlaySynthesis and now leaves this false, so the ready event is only
        // logged and no thread starts.
        if (config.isStopRequested) {
            callback?.onPlayReady(config)
            val finalConfig = config
            synchronized(this) {
                createPlayThread(finalConfig)
            }
        } else {
            TtsFuseLogger.logWithSession(config, TAG, "onVoiceDataReady isSynPlayStarted = false ")
        }
    }

    /**
     * 创建播放线程
     */
    @Synchronized
    private fun createPlayThread(config: ActualSynthesisConfig?) {
        TtsFuseLogger.logWithSession(config, TAG, "createPlayThread")
        // The previous thread is signalled by clearing both flags and is waited on for up to 200
        // ms. The new runnable sets isReadyForPlay back to true itself when it runs.
        releasePlayThread(config)
        config?.apply {
            playThread = JarvisExecutors.newNamedThread(VoicePlayRunnable(this, this@AudioTrackVoicePlayer), "track_voice_play").apply {
                start()
            }
        }
    }

    /**
     * 播放线程
     */
    private class VoicePlayRunnable(
        private val config: ActualSynthesisConfig, private val owner: AudioTrackVoicePlayer
    ) : Runnable {

        /**
         * Each pass fills data through DataManager.writeVoiceData. A result of 0 or more is a
         * length of audio to write, and a negative result is one of the status codes in the
         * companion object. Only data or an empty buffer (-1) keeps the loop going, and only while
         * isReadyForPlay is true; every other value ends it, including unlisted negatives.
         */
        override fun run() {
            try {
                var totalSize = 0
                config.isReadyForPlay = true
                if (!owner.player.isTrackReady) {
                    owner.stopWithError(
                        config,
                        605420,
                        "play voice track player not init"
                    )
                    return
                }
                owner.player.play()
                var isFirstRead = true
                var bufferLen: Int
                // The buffer is sized from the track and allocated once, so every read reuses the
                // same array.
                val size = owner.player.bufferSize
                TtsFuseLogger.logWithSession(config, TAG, "createPlayThread bufferSize = $size ${config.isReadyForPlay}")
                val data = ByteArray(size)
                while (true) {
                    bufferLen = DataManager.writeVoiceData(config, data)
                    if (TTSSessionManager.isDebug()) {
                        TtsFuseLogger.logWithSession(config, TAG, "read data bufferLen = $bufferLen, size=$size ${config.isReadyForPlay}")
                    }
                    val count = owner.retryCount
                    when {
                        bufferLen >= 0 -> {
                            totalSize += bufferLen
                            count.set(0)
                            run {
                                // The routed device and onPlayStart are reported once, on the
                                // first successful read rather than at thread start. A failure to
                                // query the device is logged and playback continues.
                                if (isFirstRead) {
                                    try {
                                        val routedDevice = owner.player.routedDevice
                                        config.trackCallback?.onRoutedDevice(routedDevice)
                                        TtsFuseLogger.log(TAG, "callback routedDevice is null:${routedDevice != null}")
                                    } catch (e: Exception) {
                                        TtsFuseLogger.logTrace(TAG, "Error occurred: ${e.message}")
                                    }
                                    owner.callback?.onPlayStart(config)
                                    isFirstRead = false
                                }
                            }
                            // Checked after the read, so a stop or pause that arrives during the
                            // read drops this chunk instead of writing it.
                            if (!config.isReadyForPlay) {
                                //已经执行stop或cancel操作
                                TtsFuseLogger.logWithSession(config, TAG, "createPlayThread has stop totalSize")
                                return
                            }
                            // 写入数据进行播放
                            val ret = owner.player.writeData(bufferLen, data)
                            // A nonzero result stops the track and clears isReadyForPlay, so the
                            // continue check below ends the loop.
                            if (ret != 0) {
                                owner.stopWithError(config, 605423, "AudioTrack播放错误, ret=$ret")
                            }
                        }
                        bufferLen == NON_ERROR_BUFFER_ALL_END -> {
                            // 缓冲区播放完成
                            TtsFuseLogger.logWithSession(config, TAG, "BUFFER_ALL_END totalSize=$totalSize")
                            count.set(0)
                            // Stopping first means the listener sees onPlayStopped before
                            // onPlayCompleted.
                            owner.realStopPlay(config)
                            owner.callback?.onPlayCompleted(config)
                        }
                        bufferLen == ERROR_CODE_BUFFER_EMPTY -> {
                            // 缓冲区空，等待后重试
                            if (count.get() > 20) {
                                TtsFuseLogger.logWithSession(config, TAG, "缓冲重试次数超过最大值，已经重试次数=$count")
                                count.set(0)
                                owner.stopWithError(config, 605413, "缓冲重试次数超过最大值")
                            } else {
                                count.set(count.get() + 1)
                                TtsFuseLogger.logWithSession(config, TAG, "缓冲中，次数=$count，时长=" + owner.player.bufferDurationMs)
                                owner.callback?.onPlayBuffer(config)
                                Thread.sleep(owner.player.bufferDurationMs)
                            }
                        }
                        bufferLen == ERROR_CODE_ALL_DATA_CLEAR -> {
                            // 停止播放，缓冲数据已经清空
                            TtsFuseLogger.logWithSession(config, TAG, "读取数据已清空")
                            count.set(0)
                            owner.stopWithError(
                                config,
                                605423,
                                "读取数据已清空"
                            )
                        }
                        bufferLen == NON_ERROR_BUFFER_ALL_END_ERROR_SESSIONID -> {
                            // SessionId 不匹配
                            TtsFuseLogger.logWithSession(config, TAG, "BUFFER_ALL_END SessionId不匹配")
                            count.set(0)
                            owner.stopWithError(
                                config,
                                605303,
                                "SessionId不匹配"
                            )
                        }
                        bufferLen == ERROR_CODE_BUFFER_EMPTY_NO_DATA -> {
                            // 当前数据为空
                            TtsFuseLogger.logWithSession(config, TAG, "BUFFER_END_ERROR_DATA_EMPTY 当前数据为空")
                            count.set(0)
                            owner.stopWithError(config, 605423, "数据为空")
                        }
                    }
                    // -1 is the largest status code, so only data (≥0) and an empty buffer can
                    // repeat. Stop paths clear isReadyForPlay, so those cases end here too.
                    if (bufferLen >= ERROR_CODE_BUFFER_EMPTY && config.isReadyForPlay) continue
                    break
                }
            } catch (ex: Exception) {
                // Any exception, including an interrupt during the sleep, ends the session with
                // 605423 and resets the retry count for the next thread.
                owner.retryCount.set(0)
                TtsFuseLogger.logSessionTrace(config, TAG, "---createPlayThread ex=$ex")
                owner.stopWithError(config, 605423, "play error, $ex")
                config.isReadyForPlay = false
            }
        }

    }

    /**
     * 停止播放
     */
    fun stopPlay(config: ActualSynthesisConfig?) {
        TtsFuseLogger.logWithSession(config, TAG, "stopPlay")
        realStopPlay(config)
    }

    /**
     * Clears both flags first so a running loop stops at its next check, then waits for the thread
     * and stops the track if player.isPaused is true. The listener gets onPlayStopped with that
     * value, or onPlayFailed with 605424 if stopping throws; with a null config nothing is
     * reported.
     */
    @Synchronized
    fun realStopPlay(config: ActualSynthesisConfig?) {
        config?.apply {
            isStopRequested = false
            isReadyForPlay = false
        }
        TtsFuseLogger.logWithSession(config, TAG, "realStopPlay")
        releasePlayThread(config)
        try {
            val playing = player.isPaused
            if (playing) {
                player.stop()
            }
            TtsFuseLogger.logWithSession(config, TAG, "realStopPlay is already stop : $playing")
            config?.apply { callback?.onPlayStopped(this, playing) }
        } catch (e: Exception) {
            config?.apply { callback?.onPlayFailed(this, 605424, "AudioTrack停止播放错误, $e") }
        }
    }

    /**
     * Never interrupts the thread. It relies on the cleared flags, waits at most 200 ms, and drops
     * the reference even if the thread is still alive. Exceptions here are swallowed.
     */
    @Synchronized
    private fun releasePlayThread(config: ActualSynthesisConfig?) {
        try {
            config?.apply {
                isStopRequested = false
                isReadyForPlay = false
            }
            playThread?.apply {
                if (isAlive) {
                    join(200)
                }
                playThread = null
            }
        } catch (e: Exception) {
        }
    }

    fun resumePlay(config: ActualSynthesisConfig?) {
        if (config == null) {
            return
        }
        // Finished or interrupted sessions are not resumed, so no thread is restarted for them.
        if (config.isFinishedOrInterrupted) {
            return
        }
        TtsFuseLogger.logWithSession(config, TAG, "resumePlay")
        // Resuming starts a fresh play thread on the existing track, and the loop calls play() on
        // it again.
        if (player.isPlaying || !player.isPaused) {
            config.isReadyForPlay = true
            createPlayThread(config)
        }
    }

    fun pausePlay(config: ActualSynthesisConfig?) {
        TtsFuseLogger.logWithSession(config, TAG, "pausePlay isPlaying=${player.isPaused}")
        // Clearing the flag first makes the loop leave after its current read, even if the pause
        // call below is skipped or fails.
        config?.isReadyForPlay = false
        if (player.isPaused) {
            try {
                player.pause()
                config?.apply { callback?.onPlayPaused(this) }
            } catch (e: Exception) {
                config?.apply {
                    callback?.onPlayFailed(this, 605425, "AudioTrack暂停播放错误, $e")
                }
            }
        }
    }

    override fun onStart(config: ActualSynthesisConfig) {
        callback?.onSynthesisStart(config)
    }

    override fun onFinish(config: ActualSynthesisConfig, success: Boolean) {
        callback?.onSynthesisComplete(config)
    }

    override fun onError(config: ActualSynthesisConfig, code: Int, message: String) {
        TtsFuseLogger.logWithSession(config, TAG, "dataSynthesisFail==code=$code, message=$message")
        // Errors that arrive while synthesis is still running are ignored.
        if (config.isSynthesizing) {
            return
        }
        // A restart is offered only for a started session in streaming mode that is offline
        // streaming or online normal, and never for this class's stop (605424) or pause (605425)
        // failure codes. Playback is stopped before onTryRestart, so the old thread has been
        // signalled before a restart begins.
        if (config.isStopRequested && config.isStreamingMode() && (config.isOfflineStreaming || config.isOnlineNormal())
            && code != 605424 && code != 605425
        ) {
            TtsFuseLogger.logWithSession(config, TAG, "checkVoiceFailed~~切换，code=$code, message=$message")
            realStopPlay(config)
            callback?.onTryRestart(config, code, message)
        } else {
            TtsFuseLogger.logWithSession(config, TAG, "checkVoiceFailed~~不支持切换，${config.isStopRequested} ${config.isStreamingMode()} ${config.isOfflineStreaming || config.isOnlineNormal()} true code=$code, message=$message")
            // 605352 不停止播放
            if (code != 605352) {
                realStopPlay(config)
                callback?.onSynthesisFailed(config, code, message)
            }
        }
    }

    /**
     * Only progress is forwarded; audio reaches the track through the play thread's reads, not
     * through this method.
     */
    override fun onAudioData(config: ActualSynthesisConfig, audioData: ByteArray?, size: Int) {
        callback?.onPlayProgress(config)
    }

    /**
     * Stop comes before the failure callback, so listeners see onPlayStopped and then onPlayFailed
     * with errorCode.
     */
    private fun stopWithError(config: ActualSynthesisConfig, errorCode: Int, message: String) {
        realStopPlay(config)
        callback?.onPlayFailed(config, errorCode, message)
    }

    val isPlayerReady: Boolean
        get() = player.isTrackReady

    companion object {
        private const val TAG = "AudioTrackVoicePlayer"

        /**
         * Status values that DataManager.writeVoiceData returns in place of a length. Only
         * ERROR_CODE_BUFFER_EMPTY lets the play loop retry; all others end it.
         */
        private const val NON_ERROR_BUFFER_ALL_END = -2 // 播放完成，正常结束
        private const val ERROR_CODE_BUFFER_EMPTY = -1 // 缓冲区空
        private const val NON_ERROR_BUFFER_ALL_END_ERROR_SESSIONID = -3 // 播放完成，会话ID错误
        private const val ERROR_CODE_BUFFER_EMPTY_NO_DATA = -4 // 数据为空
        private const val ERROR_CODE_ALL_DATA_CLEAR = -5 // 数据清空
    }
}
