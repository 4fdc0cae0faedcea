/*
 * Runs text-to-speech tasks: startTTS checks the DataManager, queues the config in mTasks and
 * submits a TaskRunnable to a scheduled executor, which either only synthesizes or synthesizes and
 * plays, replaying cached audio through the file player when a cache exists. Two listener objects
 * receive synthesizer and player events, update flags on the ActualSynthesisConfig and forward
 * them to CommonCallback. The shared mSessionStarting flag is raised by startTTS and cleared by
 * setTaskEnd or realStopTTS, and synthesis-only callbacks are dropped while it is down. The paused
 * field on each config records which player owns playback, and pause, resume and stop use it to
 * pick that player.
 */
package com.meituan.ai.speech.fusetts.taskmanager

import android.os.SystemClock

import com.meituan.ai.speech.fusetts.callback.CommonCallback
import com.meituan.ai.speech.fusetts.data.DataManager
import com.meituan.ai.speech.fusetts.embed.EmbedHelper
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.ai.speech.fusetts.player.play.AudioTrackVoicePlayer
import com.meituan.ai.speech.fusetts.player.play.TrackFilePlayer
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig
import com.sankuai.android.jarvis.JarvisExecutors

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean

class TaskManager(
    private val mDataSource: DataManager,
) {

    /**
     * Replays cached audio; the TaskRunnable cache path selects it by setting config.paused to
     * true.
     */
    private val mFilePlayer: TrackFilePlayer = TrackFilePlayer()
    /**
     * Plays live synthesized PCM; realStartSynthesisAndPlay selects it by setting config.paused to
     * false.
     */
    private val mVoicePlayer: AudioTrackVoicePlayer = AudioTrackVoicePlayer(mDataSource)

    /**
     * Each TaskRunnable writes it from config.volume, where 1 means synthesis only and 0 synthesis
     * plus playback, and realStopTTS reads it to decide how to stop; it starts at 0.
     */
    private var mTtsTaskMode = 0 // 合成任务的流程，是音频合成 和 音频合成+播放

    /**
     * startTTS and realStopTTS change this list on the caller's thread while TaskRunnable reads it
     * on the executor thread, and the copy-on-write list allows that without extra locking.
     */
    private val mTasks: MutableList<ActualSynthesisConfig> = CopyOnWriteArrayList<ActualSynthesisConfig>()

    private val mExecutor: ScheduledExecutorService =
        JarvisExecutors.createDefaultSingleScheduler("fuse_tts_task")
    /**
     * Raised by startTTS, lowered by setTaskEnd and by realStopTTS in synthesis-only mode; while
     * false, mSynthesisListener forwards nothing past its log line.
     */
    private val mSessionStarting = AtomicBoolean(false)

    // 合成器的监听器
    private val mSynthesisListener: SynthesisListenerAdapter = object : SynthesisListenerAdapter() {

        // Used only for synthesis-only tasks; every callback logs first, then returns early if the
        // session has already ended, so late events after a stop reach no client.
        override fun onStart(ttsActualSynConfig: ActualSynthesisConfig) {
            TtsFuseLogger.logWithSession(ttsActualSynConfig, "TTSTaskManager", "onSynthesisStart")

            if (!mSessionStarting.get()) {
                return
            }
            CommonCallback.onSynthesisStart(ttsActualSynConfig)
        }

        override fun onAudioData(ttsActualSynConfig: ActualSynthesisConfig, data: ByteArray?, pkgIndex: Int) {
            TtsFuseLogger.logWithSession(
                ttsActualSynConfig,
                "TTSTaskManager",
                "onDataReceived, pkgIndex=$pkgIndex-dataSize=${data?.size}"
            )
            if (!mSessionStarting.get()) {
                return
            }
            CommonCallback.onDataReceived(ttsActualSynConfig, data, pkgIndex)
        }

        override fun onError(ttsActualSynConfig: ActualSynthesisConfig, code: Int, description: String) {
            TtsFuseLogger.logWithSession(
                ttsActualSynConfig,
                "TTSTaskManager",
                "onSynthesisFailed, code=$code, message=$description"
            )
            if (!mSessionStarting.get()) {
                return
            }
            // The task is ended before the failure is reported, so a client reacting to
            // onSynthesisFailed already sees the session as inactive.
            setTaskEnd(ttsActualSynConfig)
            CommonCallback.onSynthesisFailed(ttsActualSynConfig, code, description)
        }

        override fun onFinish(ttsActualSynConfig: ActualSynthesisConfig, success: Boolean) {
            TtsFuseLogger.logWithSession(
                ttsActualSynConfig,
                "TTSTaskManager",
                "onSynthesisComplete==mTtsTaskMode=$mTtsTaskMode"
            )

            if (!mSessionStarting.get()) {
                return
            }
            // As in onError, the session is closed before onSynthesisComplete is sent.
            setTaskEnd(ttsActualSynConfig)

            CommonCallback.onSynthesisComplete(ttsActualSynConfig)
        }
    }

    // 播放器监听器
    private val mPlayListener: PlayStateListener = object : PlayStateListener {

        override fun onPlayStart(ttsActualSynConfig: ActualSynthesisConfig) {
            TtsFuseLogger.logWithSession(ttsActualSynConfig, "TTSTaskManager", "onPlayStart")
            // One start event from the player produces both a start and a playing notification, in
            // that order.
            CommonCallback.onPlayStart(ttsActualSynConfig)
            CommonCallback.onPlayPlaying(ttsActualSynConfig)
        }

        override fun onPlayPaused(ttsActualSynConfig: ActualSynthesisConfig) {
            TtsFuseLogger.logWithSession(ttsActualSynConfig, "TTSTaskManager", "onPlayPaused")
            CommonCallback.onPlayPaused(ttsActualSynConfig)
        }

        override fun onPlayCompleted(ttsActualSynConfig: ActualSynthesisConfig) {
            TtsFuseLogger.logWithSession(ttsActualSynConfig, "TTSTaskManager", "onPlayCompleted")
            // hasError is raised by onPlayReady and cleared here, in onPlayStopped and in
            // onPlayFailed, so it is true only between the player becoming ready and playback
            // ending.
            ttsActualSynConfig.hasError = false
            CommonCallback.onPlayCompleted(ttsActualSynConfig)

            // Clearing isFlushed keeps the guarded end-of-task paths in onSynthesisFailed,
            // onSynthesisComplete and onPlayFailed from reporting this task again.
            ttsActualSynConfig.isFlushed = false
            setTaskEnd(ttsActualSynConfig)
            CommonCallback.onTTSCompleted(ttsActualSynConfig)
        }

        override fun onPlayStopped(ttsActualSynConfig: ActualSynthesisConfig, playStop: Boolean) {
            TtsFuseLogger.logWithSession(
                ttsActualSynConfig,
                "TTSTaskManager",
                "onPlayStopped, isSynthesising=${ttsActualSynConfig.isCompletedPlayback}"
            )
            // Only a stop flagged by the player reaches the client; either way the ready flag is
            // cleared.
            if (playStop) {
                CommonCallback.onPlayStop(ttsActualSynConfig)
            }
            ttsActualSynConfig.hasError = false
        }

        override fun onPlayFailed(ttsActualSynConfig: ActualSynthesisConfig, code: Int, description: String) {
            TtsFuseLogger.logWithSession(
                ttsActualSynConfig,
                "TTSTaskManager",
                "onPlayFailed, " + ttsActualSynConfig.isCompletedPlayback + " " + ttsActualSynConfig.isFlushed +
                        " code=" + code + ", message=" + description
            )
            CommonCallback.onPlayFailed(ttsActualSynConfig, code, description)
            ttsActualSynConfig.hasError = false

            // A play failure ends the whole task only while the task is still open (isFlushed) and
            // isCompletedPlayback is false; otherwise only onPlayFailed is sent.
            if (!ttsActualSynConfig.isCompletedPlayback && ttsActualSynConfig.isFlushed
            ) {
                ttsActualSynConfig.isFlushed = false
                setTaskEnd(ttsActualSynConfig)
                CommonCallback.onTTSFailed(ttsActualSynConfig, code, description)
            }
        }

        override fun onPlayReady(ttsActualSynConfig: ActualSynthesisConfig) {
            TtsFuseLogger.logWithSession(ttsActualSynConfig, "TTSTaskManager", "onPlayReady")
            // From here until playback ends, a synthesis failure or completion does not close the
            // task; the player-side events handle it instead.
            ttsActualSynConfig.hasError = true
            CommonCallback.onPlayReady(ttsActualSynConfig)
        }

        // Online tasks set isCompletedPlayback on the first progress tick, which stops a later
        // play failure from ending the task.
        override fun onPlayProgress(ttsActualSynConfig: ActualSynthesisConfig) {
            if (ttsActualSynConfig.isOnline) {
                ttsActualSynConfig.isCompletedPlayback = true
            }
        }

        override fun onPlayBuffer(ttsActualSynConfig: ActualSynthesisConfig) {
            TtsFuseLogger.logWithSession(ttsActualSynConfig, "TTSTaskManager", "onPlayBuffer")
            // The synthesis end is recorded on the config before clients hear about the buffer
            // event.
            ttsActualSynConfig.markSynthesisEnded()
            CommonCallback.onPlayBuffer(ttsActualSynConfig)
        }

        // Offline tasks set isCompletedPlayback when synthesis starts, since onPlayProgress only
        // does so for online tasks.
        override fun onSynthesisStart(ttsConfig: ActualSynthesisConfig) {
            TtsFuseLogger.logWithSession(ttsConfig, "TTSTaskManager", "onSynthesisStart " + ttsConfig.hasError)
            if (!ttsConfig.isOnline) {
                ttsConfig.isCompletedPlayback = true
            }
        }

        override fun onSynthesisFailed(ttsActualSynConfig: ActualSynthesisConfig, errorCode: Int, description: String) {
            TtsFuseLogger.logWithSession(
                ttsActualSynConfig,
                "TTSTaskManager",
                "onSynthesisFailed, code=" + errorCode + ", message=" + description +
                        " isPlaying=" + ttsActualSynConfig.hasError +
                        " isTaskStart=" + ttsActualSynConfig.isFlushed +
                        " isNetSyn=" + ttsActualSynConfig.isOnline
            )
            // Any synthesis end resets isCompletedPlayback, so the onPlayFailed guard applies to
            // the next synthesis round.
            ttsActualSynConfig.isCompletedPlayback = false

            // Only when the player is not ready and the task is still open does a synthesis
            // failure become onTTSFailed; while the player is ready, its own callbacks end the
            // task.
            if (!ttsActualSynConfig.hasError
                && ttsActualSynConfig.isFlushed
            ) {
                ttsActualSynConfig.isFlushed = false
                setTaskEnd(ttsActualSynConfig)
                CommonCallback.onTTSFailed(ttsActualSynConfig, errorCode, description)
            }
        }

        override fun onSynthesisComplete(ttsActualSynConfig: ActualSynthesisConfig) {
            TtsFuseLogger.logWithSession(
                ttsActualSynConfig,
                "TTSTaskManager",
                "onSynthesisComplete " + ttsActualSynConfig.hasError
            )
            ttsActualSynConfig.isCompletedPlayback = false
            // isInterrupted is set by setTaskEnd, so a completion that arrives after the task was
            // ended or stopped is not reported as onTTSCompleted.
            if (!ttsActualSynConfig.hasError
                && ttsActualSynConfig.isFlushed
                && !ttsActualSynConfig.isInterrupted
            ) {
                ttsActualSynConfig.isFlushed = false
                setTaskEnd(ttsActualSynConfig)
                CommonCallback.onTTSCompleted(ttsActualSynConfig)
            }
        }

        // Switches a failed task between online and offline synthesis and restarts it directly on
        // the calling thread, without going back through mTasks or the executor.
        override fun onTryRestart(ttsActualSynConfig: ActualSynthesisConfig, errorCode: Int, description: String) {
            TtsFuseLogger.logWithSession(ttsActualSynConfig, "TTSTaskManager", "onTryRestart")

            ttsActualSynConfig.markStopped()
            // The error code is stored as the config's retryCount.
            ttsActualSynConfig.retryCount = errorCode
            val wasOnline = ttsActualSynConfig.isOnline

            if (ttsActualSynConfig.isOnlineNormal()) {
                TtsFuseLogger.logWithSession(
                    ttsActualSynConfig,
                    "TTSTaskManager",
                    "synModeNetEmbedSwitch 在线 --> 离线"
                )
                // Falling back to embedded synthesis also turns off caching for this config.
                ttsActualSynConfig.isOnline = false
                ttsActualSynConfig.cacheEnabled = false
                val mVoiceName = ttsActualSynConfig.speaker
                val sampleRateOld = ttsActualSynConfig.sampleRate
                // The embedded speaker is chosen from the current speaker and the request and
                // response headers, and the sample rate is then looked up for that new speaker.
                ttsActualSynConfig.speaker = 
                    EmbedHelper.getEmbedVoiceName(
                        ttsActualSynConfig.speaker,
                        ttsActualSynConfig.requestHeaders,
                        ttsActualSynConfig.responseHeaders
                    )
                
                ttsActualSynConfig.sampleRate = 
                    EmbedHelper.getSampleRate(ttsActualSynConfig.speaker, ttsActualSynConfig.intParams)
                

                if (ttsActualSynConfig.speaker != mVoiceName) {
                    TtsFuseLogger.logWithSession(
                        ttsActualSynConfig,
                        "TTSTaskManager",
                        "synModeNetEmbedSwitch $mVoiceName --> ${ttsActualSynConfig.speaker}"
                    )
                }

                if (ttsActualSynConfig.sampleRate != sampleRateOld) {
                    TtsFuseLogger.logWithSession(
                        ttsActualSynConfig,
                        "TTSTaskManager",
                        "synModeNetEmbedSwitch $sampleRateOld --> ${ttsActualSynConfig.sampleRate}"
                    )
                }

                // Forcing pcm makes playModeCodeOf return 1, so the restart takes the AudioTrack
                // path; for example, an online mp3 task restarts as offline pcm and plays through
                // mVoicePlayer. The reverse switch to online keeps the existing format.
                ttsActualSynConfig.audioFormat = "pcm"

            } else if (ttsActualSynConfig.isOfflineStreaming) {
                TtsFuseLogger.logWithSession(
                    ttsActualSynConfig,
                    "TTSTaskManager",
                    "synModeNetEmbedSwitch 离线 --> 在线"
                )
                ttsActualSynConfig.isOnline = true
            }

            // 在线/离线模式切换后需要重新准备合成器
            if (wasOnline != ttsActualSynConfig.isOnline) {
                // Runs only when the mode really flipped; this is the same check startTTS makes
                // before queuing, and its result is ignored here.
                mDataSource.isStoredInCache(ttsActualSynConfig)
            }

            CommonCallback.onTaskRestart(ttsActualSynConfig)

            // The restart skips the cache lookup and the mode check in TaskRunnable, and goes
            // straight to synthesis plus playback.
            realStartSynthesisAndPlay(ttsActualSynConfig)
        }

        // Opens the task for the play listener: ready flag down, playback-progress flag down, and
        // isFlushed up, so that one later terminal event can close it.
        override fun onTaskStart(ttsConfig: ActualSynthesisConfig) {
            TtsFuseLogger.logWithSession(ttsConfig, "TTSTaskManager", "onTaskStart")
            ttsConfig.hasError = false
            ttsConfig.isCompletedPlayback = false
            ttsConfig.isFlushed = true
        }
    }

    /**
     * Reading this property also logs the current flag value.
     */
    val isSessionActive: Boolean
        get() {
            TtsFuseLogger.log("TTSTaskManager", "SessionStarting checkReCall: " + mSessionStarting.get())
            return mSessionStarting.get()
        }

    /**
     * 获得文件播放器和AuTrack播放器是否空闲
     *
     *
     * 目前保持文件播放器和AudioTrack播放器都空闲时才可以播放
     *
     * @return 可以进行播放时返回false，播放器不可用时返回true
     */
    fun isPlayerBusy(): Boolean {
        // The voice player counts as busy whenever it reports ready, not only while it is playing
        // audio.
        if (mVoicePlayer.isPlayerReady) {
            TtsFuseLogger.log("TTSTaskManager", "Voice AudioTrack播放器正在使用中")
            return true
        }

        if (mFilePlayer.isPlaying()) {
            TtsFuseLogger.log("TTSTaskManager", "File AudioTrack播放器正在使用中")
            return true
        }

        TtsFuseLogger.log("TTSTaskManager", "checkCanPlay 播放器可用")
        return false
    }

    fun pausePlay(config: ActualSynthesisConfig?) {
        TtsFuseLogger.logWithSession(config, "TTSTaskManager", "pausePlay")

        // When neither player is in use there is nothing to pause, and the call is ignored.
        if (!isPlayerBusy()) return

        config?.let {
            // paused here means the file player owns playback, not that audio is paused.
            if (it.paused) mFilePlayer.pausePlay(it)
            else mVoicePlayer.pausePlay(it)
        }
    }

    fun realStartSynthesisAndPlay(config: ActualSynthesisConfig) {
        TtsFuseLogger.logWithSession(config, "TTSTaskManager", "realStartSynthesisAndPlay")

        // Only pcm gives code 1; other formats leave the config untouched apart from paused.
        val playModeCode: Int = playModeCodeOf(config.audioFormat)

        // Marks mVoicePlayer as the owner, so later pause, resume and stop calls route to it.
        config.paused = false

        if (1 == playModeCode) {
            val audioSource = config.audioSource
            mVoicePlayer.setCallback(audioSource, mPlayListener)
            mVoicePlayer.startPlaySynthesis(config)
            // The player gets its callback and is started before the data source begins synthesis
            // with that player as the target.
            mDataSource.startSynthesisForPlay(config, mVoicePlayer)
        }
    }

    fun clearData() {
        // Clears the data source's tasks only; mTasks and the session flag are left as they are.
        mDataSource?.clearTasks()
    }

    fun resumePlay(config: ActualSynthesisConfig?) {
        TtsFuseLogger.logWithSession(config, "TTSTaskManager", "resumePlay")
        // Like pausePlay, this returns at once unless some player is busy, then picks the player
        // from config.paused.
        if (!isPlayerBusy()) {
            return
        }

        config?.let {
            if (it.paused) mFilePlayer.resumePlay(it)
            else mVoicePlayer.resumePlay(it)
        }

    }

    /**
     * Always lowers the session flag, even with a null config; a non-null config is also dequeued
     * and marked interrupted.
     */
    fun setTaskEnd(config: ActualSynthesisConfig?) {
        mSessionStarting.set(false)
        config?.let {
            // Removing the config makes a TaskRunnable that has not yet run return without doing
            // anything.
            mTasks.remove(it)
            TtsFuseLogger.logWithSession(
                it,
                "TTSTaskManager",
                "SessionStarting setTaskEnd: " + mSessionStarting.get()
            )

            CommonCallback.onTaskPrepared(it)
            // Set after onTaskPrepared, it blocks both a pending TaskRunnable and a later
            // onSynthesisComplete from reporting onTTSCompleted.
            config.isInterrupted = true
        }

    }

    fun startTTS(config: ActualSynthesisConfig) {
        TtsFuseLogger.logWithSession(config, "TTSTaskManager", "startTTS")
        val sessionId = config.sessionId
        // The flag goes up before any check, so the failure branch below relies on setTaskEnd to
        // lower it again.
        mSessionStarting.set(true)
        TtsFuseLogger.log(
            "TTSTaskManager",
            "SessionStarting setTaskStart: " + mSessionStarting.get() + " " + sessionId
        )

        CommonCallback.onSessionStarted(sessionId)

        // Both checks must pass; when either fails, the task is ended and reported with a fixed
        // error code without ever being queued.
        if (mDataSource.isCacheReady(config) && mDataSource.isStoredInCache(config)) {
            mTasks.add(config)
            mExecutor.submit(TaskRunnable(config))
        } else {
            setTaskEnd(config) // 合成异常，重置任务状态
            CommonCallback.onTTSFailed(config, 605301, "暂不能合成")
        }
    }

    fun realStopTTS(config: ActualSynthesisConfig?) {
        // Dequeuing first means a TaskRunnable still waiting on the executor returns at its
        // contains check.
        config?.let { mTasks.remove(config) }
        TtsFuseLogger.logWithSession(
            config,
            "TTSTaskManager",
            "realStopTTS mTtsTaskMode=$mTtsTaskMode, mCurrentPlayMode=${config?.paused}"
        )
        mDataSource?.stopSynthesis(config)

        // 仅合成模式
        if (1 == mTtsTaskMode) {
            // In synthesis-only mode no player is touched, and the session flag is lowered only
            // when the data source reports the config as playable; setTaskEnd is not called.
            if (mDataSource.isPlayable(config)) {
                if (mSessionStarting.get()) {
                    mSessionStarting.set(false)
                    TtsFuseLogger.log(
                        "TTSTaskManager",
                        "SessionStarting resetTaskEnd  " + mSessionStarting.get()
                    )
                }
            }
        } else {
            if (config != null) {
                // Each branch pauses the voice player; paused true then stops the file player,
                // otherwise the voice player.
                if (config.paused) {
                    mVoicePlayer.pausePlay(config)
                    mFilePlayer.stopPlay(config)
                } else {
                    mVoicePlayer.pausePlay(config)
                    mVoicePlayer.stopPlay(config)
                }
            }
            // Ends the task even when config is null, which still lowers the session flag.
            setTaskEnd(config)
        }

    }

    /**
     * Runs one queued task on the executor, reading config.volume as the mode.
     */
    inner class TaskRunnable(_playModel: ActualSynthesisConfig) : Runnable {
        private val config: ActualSynthesisConfig = _playModel

        override fun run() {
            TtsFuseLogger.logWithSession(config, "TTSTaskManager", "TTSTask start")

            // A task removed by realStopTTS or setTaskEnd before this runs is skipped.
            if (!mTasks.contains(config)) {
                return
            }

            // A config that is already synthesizing or was interrupted is not started again.
            if (config.isSynthesizing || config.isInterrupted) {
                return
            }

            // The mode is stored in the shared field so realStopTTS can later stop this task the
            // right way; any value other than 0 or 1 does nothing.
            mTtsTaskMode = config.volume
            when (mTtsTaskMode) {
                // 仅合成
                1 -> {
                    mDataSource.startOnlySynthesis(config, mSynthesisListener)
                }

                // 合成+播放
                0 -> {
                    TtsFuseLogger.logWithSession(
                        config,
                        "TTSTaskManager",
                        "startActualSynthesisAndPlay text=" + config.text
                    )
                    // With caching on and a non-empty cache, the cached packets are replayed and
                    // no synthesis runs; an empty cache falls through to live synthesis.
                    if (config.cacheEnabled) {
                        // 1. 若支持缓存，则进行读取缓存数据，且不需要合成
                        val cacheList = mDataSource.readCachedData(config)
                        TtsFuseLogger.logWithSession(
                            config,
                            "TTSTaskManager",
                            "startActualSynthesisAndPlay --- cacheData=" + cacheList.size
                        )
                        if (cacheList.size > 0) {
                            TtsFuseLogger.logWithSession(
                                config,
                                "TTSTaskManager",
                                "realStartPlayData data=" + cacheList.size
                            )
                            // The cache match is reported before the format check, so it is sent
                            // even when the format is not pcm.
                            config.markCacheMatched()
                            CommonCallback.onCacheMatched(config)

                            val playModeCode: Int = playModeCodeOf(config.audioFormat)

                            if (1 == playModeCode) {
                                // paused set to true hands ownership to mFilePlayer for later
                                // pause, resume and stop calls.
                                config.paused = true

                                // Both times are the same instant because cached data has no
                                // synthesis delay before its first packet.
                                config.firstPacketTime = SystemClock.elapsedRealtime()
                                config.playStartTime = SystemClock.elapsedRealtime()
                                val audioSource: Int = config.audioSource
                                mFilePlayer.setStreamType(audioSource, mPlayListener)
                                mFilePlayer.startPlayCache(config, cacheList)
                            }
                        } else {
                            // 2. 没有缓存数据，需要合成+播放
                            realStartSynthesisAndPlay(config)
                        }
                    } else { // 3. 不支持缓存，则直接走合成+播放
                        // Caching off always takes the live synthesis and playback path.
                        realStartSynthesisAndPlay(config)
                    }
                }

                else -> {}
            }
            TtsFuseLogger.logWithSession(config, "TTSTaskManager", "TTSTask start-end")
        }
    }

    companion object {

        // 1: AudioTrack 播放（pcm），2: 文件播放（mp3），-1: 不支持
        @JvmStatic
        fun playModeCodeOf(audioFormat: String): Int {
            // The match is exact and case-sensitive: "mp3" gives 2, "pcm" gives 1, and any other
            // string, such as "MP3" or "wav", gives -1.
            return when (audioFormat) {
                "mp3" -> {
                    2
                }

                "pcm" -> {
                    1
                }

                else -> {
                    -1
                }
            }
        }

    }
}
