/*
 * Fans one synthesis run's events out to a downstream listener, a player and an optional cache,
 * and decides when playback may begin. onStart binds the run's config and resets the buffers.
 * onAudioData and onFinish then check that each call carries the same sessionId and report a
 * mismatch as error 605302. Audio bytes are copied into a list only when a cache is set, and the
 * cache receives them all at once when synthesis ends normally.
 */
package com.meituan.ai.speech.fusetts.synthesis

import android.os.SystemClock
import com.meituan.ai.speech.fusetts.cache.SynthesisCacheListener
import com.meituan.ai.speech.fusetts.callback.CommonCallback
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.ai.speech.fusetts.player.play.AudioTrackVoicePlayer

/**
 * 音源合成调度类
 */
class VoiceDataSynthesisDispatcher : SynthesisListener {
    // 实际合成的配置
    var config: ActualSynthesisConfig? = null

    // 播放
    var player: AudioTrackVoicePlayer? = null

    // 不启用缓存可以为null
    var cache: SynthesisCacheListener? = null
    /**
     * Receives the same start, data, finish and error calls as the player, always just before it.
     */
    var downstream: SynthesisListener? = null

    /**
     * 当前已接收且待进入播放链路的音频数据大小（字节）
     */
    private var bytesBuffered: Int = 0
    /**
     * Boxed byte list that is filled only when cache is non-null; it is cleared on start, after
     * delivery to the cache and on failure.
     */
    private val audioBuffer: MutableList<Byte> = mutableListOf()

    // 已启动且未重置
    private var voiceStarted: Boolean = false
    private val tag = "VoiceDataSynthesisDispatcher"

    override fun onStart(ttsActualSynConfig: ActualSynthesisConfig) {
        // Returns before binding config, so later data for this run fails the session check
        // against a null or earlier config.
        if (ttsActualSynConfig.isFinishedOrInterrupted) {
            TtsFuseLogger.logWithSession(ttsActualSynConfig, tag, "dataSynthesisStart task already stop")
            return
        }
        TtsFuseLogger.logWithSession(ttsActualSynConfig, tag, "dataSynthesisStart")
        CommonCallback.onSynthesisStart(ttsActualSynConfig)
        // The sessionId bound here is what onAudioData and onFinish compare against; the resets
        // below discard leftovers from any earlier run.
        config = ttsActualSynConfig
        audioBuffer.clear()
        bytesBuffered = 0
        voiceStarted = false
        downstream?.onStart(ttsActualSynConfig)
        player?.onStart(ttsActualSynConfig)
        cache?.onComplete(ttsActualSynConfig)
    }

    override fun onError(ttsActualSynConfig: ActualSynthesisConfig, errorCode: Int, message: String) {
        notifyFail(ttsActualSynConfig, errorCode, message)
    }

    override fun onAudioData(ttsActualSynConfig: ActualSynthesisConfig, data: ByteArray?, index: Int) {
        // Also fails when onStart never bound a config, because a null sessionId never equals the
        // incoming one.
        if (config?.sessionId != ttsActualSynConfig.sessionId) {
            notifyFail(
                ttsActualSynConfig,
                605302,
                "session 不一致，合成中断 ${config?.sessionId} ${ttsActualSynConfig.sessionId}"
            )
            return
        }
        if (index == 0) {
            // 记录首包时间
            ttsActualSynConfig.firstPacketTime = SystemClock.elapsedRealtime()
        }
        CommonCallback.onDataReceived(ttsActualSynConfig, data, index)
        // Copies bytes only when a cache exists, so runs without a cache keep no copy.
        data?.takeIf { cache != null }?.apply {
            for (byte in this) {
                audioBuffer.add(byte)
            }
        }
        downstream?.onAudioData(ttsActualSynConfig, data, index)
        player?.onAudioData(ttsActualSynConfig, data, index)

        // 播放条件：累计缓存字节 >= 最小播放缓存时长(ms)对应的字节数，或文本长度不超过4
        val bytesPerMilliSecond: Int =
            (ttsActualSynConfig.sampleRate / 1000) * (ttsActualSynConfig.bitWidth / 8)
        // Integer math: 16000 Hz and 16 bits give (16000/1000)*(16/8)=32 bytes per ms, so 500 ms
        // needs 16000 bytes; a rate of 22050 truncates to 22 per ms.
        val requiredMinimumBufferBytes = ttsActualSynConfig.minPlayCacheTime * bytesPerMilliSecond
        // && binds tighter than ||, so a text of four chars or fewer starts on the first packet.
        // The counter is tested before this chunk is added: with 6400-byte chunks the totals go 0,
        // 6400, 12800, 19200, so onVoiceReady fires on the fourth chunk. After start, each chunk
        // only adds to the counter and returns.
        if (voiceStarted || bytesBuffered < requiredMinimumBufferBytes && ttsActualSynConfig.text.length > 4) {
            data?.apply { bytesBuffered += size }
            return
        }
        // Reached at most once per run, because voiceStarted sends every later chunk through the
        // early return above.
        voiceStarted = true
        ttsActualSynConfig.playStartTime = SystemClock.elapsedRealtime()
        player?.onVoiceReady(ttsActualSynConfig)
    }

    override fun onFinish(ttsActualSynConfig: ActualSynthesisConfig, isSynEnd: Boolean) {
        TtsFuseLogger.logWithSession(ttsActualSynConfig, tag, "dataSynthesisComplete isSynEnd=$isSynEnd")
        CommonCallback.onSynthesisComplete(ttsActualSynConfig)
        // Logging and the completion callback run before this check, so a mismatched session
        // reports both completion and failure.
        if (config?.sessionId != ttsActualSynConfig.sessionId) {
            notifyFail(
                ttsActualSynConfig,
                605302,
                "session 不一致，合成中断 ${config?.sessionId} ${ttsActualSynConfig.sessionId}"
            )
        } else if (isSynEnd) {
            // Covers short audio that never crossed the buffer threshold, so the player still gets
            // onVoiceReady before onFinish.
            if (!voiceStarted) {
                voiceStarted = true
                TtsFuseLogger.logWithSession(ttsActualSynConfig, tag, "dataSynthesisComplete onVoiceDataReady")
                player?.onVoiceReady(ttsActualSynConfig)
            }
            downstream?.onFinish(ttsActualSynConfig, isSynEnd)
            player?.onFinish(ttsActualSynConfig, isSynEnd)
            // The cache gets the whole run's audio only on a normal end, and gets an empty array
            // if no data arrived.
            cache?.onData(ttsActualSynConfig, audioBuffer.toByteArray())
            audioBuffer.clear()
        } else {
            // A finish with isSynEnd false is treated as an interrupted run and takes the same
            // failure path.
            notifyFail(ttsActualSynConfig, 605302, "合成中断")
        }
    }

    /**
     * Reports to the common callback and to all three listeners, then clears the buffer, counter
     * and start flag; config stays bound, so later calls for the same session still pass the
     * check.
     */
    private fun notifyFail(
        ttsActualSynConfig: ActualSynthesisConfig,
        error: Int,
        msg: String
    ) {
        TtsFuseLogger.logWithSession(ttsActualSynConfig, tag, "synthesisFail=$error $msg")
        CommonCallback.onSynthesisFailed(ttsActualSynConfig, error, msg)
        downstream?.onError(ttsActualSynConfig, error, msg)
        player?.onError(ttsActualSynConfig, error, msg)
        cache?.onError(ttsActualSynConfig, error, msg)
        audioBuffer.clear()
        bytesBuffered = 0
        voiceStarted = false
    }
}
