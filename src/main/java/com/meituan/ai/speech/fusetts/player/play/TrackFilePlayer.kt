/*
 * Plays a fully cached byte buffer of synthesized audio through a TrackPlayer on a background
 * thread. startPlayCache copies the bytes into voiceDataList under dataLock and resets the read
 * cursor. realPlayFile then rebuilds the track and starts a PlayFileRunnable, which pulls chunks
 * with readVoiceData and writes them to the track until data runs out or the item stops being
 * ready or becomes finished. Start, stop, pause, failure and completion are reported to
 * taskCallback, which setStreamType installs; while it is null those reports are skipped.
 * playedSize is the shared cursor, advanced only by readVoiceData and reset on cached start and on
 * a stop of the current session.
 */
package com.meituan.ai.speech.fusetts.player.play

import com.meituan.ai.speech.fusetts.config.TTSSessionManager
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.ai.speech.fusetts.player.tracker.AudioTrackConfig
import com.meituan.ai.speech.fusetts.player.tracker.TrackPlayer
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig
import com.meituan.ai.speech.fusetts.taskmanager.PlayStateListener
import java.util.concurrent.locks.ReentrantReadWriteLock

class TrackFilePlayer {
    /**
     * Most recently started play thread; realStopPlay waits on it for up to 200 ms.
     */
    var playThread: Thread? = null
    /**
     * Index of the next byte in voiceDataList to hand to the track.
     */
    var playedSize = 0
    val audioTrack = TrackPlayer()
    var taskCallback: PlayStateListener? = null
    /**
     * Session id of the cached data; realStopPlay clears the cache only for an item with this id.
     */
    var playTaskId = ""
    val voiceDataList = mutableListOf<Byte>()
    val dataLock = ReentrantReadWriteLock()

    /**
     * 播放缓存的语音数据
     */
    @Synchronized
    fun startPlayCache(item: ActualSynthesisConfig, voiceData: ArrayList<Byte>) {
        TtsFuseLogger.logWithSession(item, TAG, "startPlayCache size =${voiceData.size}")
        playTaskId = item.sessionId
        // The list and the cursor are replaced under the same lock that readVoiceData takes, so a
        // reader never sees a half-filled list paired with an old cursor.
        dataLock.writeLock().lock()
        try {
            playedSize = 0
            voiceDataList.clear()
            voiceDataList.addAll(voiceData)
        } finally {
            dataLock.writeLock().unlock()
        }
        // onTaskStart fires before track setup, so it is reported even when realPlayFile then
        // fails on empty data or on init.
        taskCallback?.onTaskStart(item)
        realPlayFile(item)
    }

    @Synchronized
    fun stopPlay(item: ActualSynthesisConfig?) {
        TtsFuseLogger.logWithSession(item, TAG, "stopPlay")
        realStopPlay(item)
    }

    /**
     * Called from stopPlay, from reportError and from the play thread itself at end of data.
     */
    fun realStopPlay(item: ActualSynthesisConfig?) {
        TtsFuseLogger.logWithSession(item, TAG, "realStopPlay")
        var isPause = false
        try {
            playThread?.let {
                // Clearing the flag makes the play loop's condition fail; join(200) gives the
                // thread up to 200 ms to leave, and the stop continues either way.
                item?.isReadyForPlay = false
                if (it.isAlive) {
                    it.join(200)
                }
            }
        } catch (ignored: Exception) {
        }

        try {
            isPause = audioTrack.isPaused()
            // The track is stopped only when isPaused() reports true, and that same flag is passed
            // to onPlayStopped.
            if (isPause) {
                audioTrack.stop()
            }
            item?.let {
                taskCallback?.onPlayStopped(it, isPause)
            }
        } catch (ex: Exception) {
            item?.let {
                taskCallback?.onPlayFailed(it, 605424, "AudioTrack停止播放错误, $ex")
            }
        }

        // The cache is kept when the item belongs to another session, so stopping an older item
        // does not wipe newer data.
        if (item != null && playTaskId == item.sessionId) {
            voiceDataList.clear()
            playedSize = 0
        }
    }

    /**
     * 初始化AudioTrack并启动播放线程
     */
    @Synchronized
    fun realPlayFile(item: ActualSynthesisConfig) {
        TtsFuseLogger.logWithSession(item, TAG, "realPlayFile size =${voiceDataList.size} ${item.isFinishedOrInterrupted}")
        // An empty cache fails at once with 605423 instead of starting a thread whose first read
        // would return -2.
        if (voiceDataList.isEmpty()) {
            item.isReadyForPlay = false
            taskCallback?.onPlayFailed(item, 605423, "play track file, data is null")
            return
        }

        try {
            // A track left from earlier playback is released before a new one is configured with
            // this item's device and sample rate.
            if (audioTrack.isTrackReady()) {
                audioTrack.release()
            }

            val config = AudioTrackConfig()
            config.device = item.audioDevice
            config.sampleRate = item.sampleRate
            audioTrack.initPlayer(config)
            taskCallback?.onPlayReady(item)

            createPlayFileThread(item)
        } catch (ex: Exception) {
            // reportError also runs realStopPlay, so a failed init ends in a stop as well.
            reportError(item, 605422, "AudioTrack初始化错误, $ex")
        }
    }

    /**
     * Failure is reported first; the following stop normally also fires onPlayStopped, so
     * listeners usually get both callbacks.
     */
    fun reportError(item: ActualSynthesisConfig, code: Int, reason: String) {
        taskCallback?.onPlayFailed(item, code, reason)
        realStopPlay(item)
    }

    /**
     * Reflects whether the track is set up, not whether audio is currently flowing.
     */
    fun isPlaying(): Boolean {
        return audioTrack.isTrackReady()
    }

    fun pausePlay(item: ActualSynthesisConfig?) {
        TtsFuseLogger.logWithSession(item, TAG, "pausePlay")
        // Clearing the flag ends the play loop after its current chunk, while playedSize keeps the
        // position reached.
        item?.isReadyForPlay = false
        if (audioTrack.isPaused()) {
            try {
                audioTrack.pause()
                item?.let {
                    taskCallback?.onPlayPaused(it)
                }
            } catch (ex: Exception) {
                item?.let {
                    taskCallback?.onPlayFailed(it, 605425, "AudioTrack暂停播放错误, $ex")
                }
            }
        }
    }

    fun resumePlay(item: ActualSynthesisConfig?) {
        TtsFuseLogger.logWithSession(item, TAG, "resumePlay")
        if (item == null || item.isFinishedOrInterrupted) {
            return
        }
        if (audioTrack.isPlaying() || !audioTrack.isPaused()) {
            // The new thread resumes from playedSize, because the cursor was left in place, and
            // sets isReadyForPlay again itself.
            item.isReadyForPlay = true
            createPlayFileThread(item)
        }
    }

    fun setStreamType(streamType: Int, callback: PlayStateListener) {
        taskCallback = callback
        audioTrack.setStreamType(streamType)
    }

    /**
     * Both constructor slots of the runnable receive the same item, and the previous thread
     * reference is replaced without being joined.
     */
    @Synchronized
    fun createPlayFileThread(item: ActualSynthesisConfig?) {
        TtsFuseLogger.logWithSession(item, TAG, "createPlayFileThread")
        item?.let { it ->
            playThread = com.sankuai.android.jarvis.Jarvis.newThread(PlayFileRunnable(it, this, it), "track_file_play").also { thread ->
                thread.start()
            }
        }
    }

    /**
     * Copies up to buffer.size bytes from the cursor and advances it. It returns the count, or -2
     * when nothing remains or an exception is swallowed. Example: with 5000 cached bytes, cursor
     * 4096 and a 4096-byte buffer, remain is 904, so 904 bytes are copied, the cursor becomes 5000
     * and 904 is returned; the next call returns -2.
     */
    fun readVoiceData(buffer: ByteArray, item: ActualSynthesisConfig): Int {
        val sourceList = voiceDataList
        dataLock.writeLock().lock()
        var ret = -2
        try {
            val sourceSize = sourceList.size
            val needSize = buffer.size
            val remainSize = sourceSize - playedSize
            //可以从buffer读取
            if (remainSize > 0) {
                val size = remainSize.coerceAtMost(needSize)
                repeat(size) {
                    val resultIndex = playedSize + it
                    buffer[it] = sourceList[resultIndex]
                }
                playedSize += size
                ret = size
            } else {
                TtsFuseLogger.logWithSession(item, TAG, "getVoiceData $sourceSize $playedSize ")
            }
        } catch (ignored: Exception) {
        } finally {
            dataLock.writeLock().unlock()
        }
        return ret
    }

    companion object {
        private const val TAG = "TrackFilePlay"
    }

    /**
     * task drives the callbacks and the loop condition, and current is used for logging and reads;
     * createPlayFileThread passes the same item for both.
     */
    class PlayFileRunnable(
        private val config: ActualSynthesisConfig,
        private val player: TrackFilePlayer,
        private val playConfig: ActualSynthesisConfig
    ) : Runnable {

        override fun run() {
            val current = playConfig
            val task = config
            val filePlayer = player
            try {
                // Set before the loop so that a thread started after a pause passes the loop
                // condition.
                current.isReadyForPlay = true
                if (filePlayer.audioTrack.isTrackReady()) {
                    filePlayer.audioTrack.play()

                    val bufferSize = filePlayer.audioTrack.bufferSize
                    TtsFuseLogger.logWithSession(current, TAG, "createPlayFileThread bufferSize=$bufferSize dataSize=${filePlayer.voiceDataList.size} ${current.isReadyForPlay} ${task.isFinishedOrInterrupted}")
                    val buffer = ByteArray(bufferSize)
                    var playIndex = 0
                    var totalBufferLen = 0
                    do {
                        val bufferLen: Int = filePlayer.readVoiceData(buffer, current)
                        if (TTSSessionManager.isDebug()) {
                            TtsFuseLogger.logWithSession(current, TAG, "playFile~~ playIndex=$playIndex, totalBufferLen=$totalBufferLen, bufferLen=$bufferLen, ${current.isReadyForPlay} ${task.isFinishedOrInterrupted}")
                        }
                        if (bufferLen > 0) {
                            totalBufferLen += bufferLen
                            playIndex++
                            if (playIndex == 1) {
                                filePlayer.taskCallback?.onPlayStart(task)
                            }
                            val retValue = filePlayer.audioTrack.writeData(bufferLen, buffer)
                            // Any non-zero result counts as failure; reportError's stop clears
                            // isReadyForPlay, which ends the loop.
                            if (retValue != 0) {
                                filePlayer.reportError(task, 605423, "AudioTrack播放错误, ret=$retValue")
                            }
                        } else {
                            // When data runs out, playback stops and then completion is reported;
                            // the negative length also ends the loop.
                            filePlayer.realStopPlay(current)
                            filePlayer.taskCallback?.onPlayCompleted(task)
                        }
                    } while (bufferLen >= 0 && task.isReadyForPlay && !task.isFinishedOrInterrupted)
                } else {
                    filePlayer.reportError(task, 605420, "play File track player not init")
                }
            } catch (ex: Exception) {
                TtsFuseLogger.log(TAG, "play error ex=$ex")
                filePlayer.reportError(task, 605423, "play File error, ex=$ex")
            } finally {
                TtsFuseLogger.log(TAG, "play finally")
            }
        }

    }
}
