package com.meituan.ai.speech.fusetts.synthesis

import java.io.ByteArrayOutputStream

/**
 * The play-mode buffer between synthesis and the player: the synthesizer's audio for one session is
 * appended here, and the player's thread reads it back through getVoiceData. Its return codes are
 * the player's: the number of bytes read, -1 while the buffer is empty but more is coming, -2 once
 * everything has been read, -3 for another session's read and -5 after reset.
 */
class SynthesisDataManager : SynthesisListener {

    private val lock = Any()
    private var sessionId: String? = null
    private var buffer = ByteArrayOutputStream()
    private var readOffset = 0
    private var finished = false
    private var cleared = false

    /** Opens an empty buffer for the session; audio of other sessions is ignored. */
    fun startVoiceCache(sessionId: String) {
        synchronized(lock) {
            this.sessionId = sessionId
            buffer = ByteArrayOutputStream()
            readOffset = 0
            finished = false
            cleared = false
        }
    }

    /** Drops the buffered audio; later reads report the data as cleared. */
    fun reset() {
        synchronized(lock) {
            buffer = ByteArrayOutputStream()
            readOffset = 0
            cleared = true
        }
    }

    /** Copies the next unread audio of the session into bs, at most bs.size bytes. */
    fun getVoiceData(sessionId: String, bs: ByteArray): Int {
        synchronized(lock) {
            if (cleared) return -5
            if (sessionId != this.sessionId) return -3
            val available = buffer.size() - readOffset
            if (available <= 0) return if (finished) -2 else -1
            val count = minOf(available, bs.size)
            System.arraycopy(buffer.toByteArray(), readOffset, bs, 0, count)
            readOffset += count
            return count
        }
    }

    override fun onStart(data: ActualSynthesisConfig) {}

    override fun onError(data: ActualSynthesisConfig, code: Int, message: String) {
        synchronized(lock) {
            if (data.sessionId == sessionId) finished = true
        }
    }

    override fun onAudioData(data: ActualSynthesisConfig, audio: ByteArray?, length: Int) {
        if (audio == null) return
        synchronized(lock) {
            if (data.sessionId == sessionId && !cleared) buffer.write(audio, 0, audio.size)
        }
    }

    override fun onFinish(data: ActualSynthesisConfig, completed: Boolean) {
        synchronized(lock) {
            if (data.sessionId == sessionId) finished = true
        }
    }
}
