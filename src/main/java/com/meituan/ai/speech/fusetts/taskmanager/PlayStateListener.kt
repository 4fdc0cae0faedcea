package com.meituan.ai.speech.fusetts.taskmanager

import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig

/**
 * Play and synthesis events that the players (AudioTrackVoicePlayer, TrackFilePlayer) report to
 * TaskManager, which implements them.
 */
interface PlayStateListener {
    fun onTaskStart(ttsConfig: ActualSynthesisConfig)
    fun onPlayReady(ttsActualSynConfig: ActualSynthesisConfig)
    fun onPlayStart(ttsActualSynConfig: ActualSynthesisConfig)
    fun onPlayPaused(ttsActualSynConfig: ActualSynthesisConfig)
    fun onPlayProgress(ttsActualSynConfig: ActualSynthesisConfig)
    fun onPlayBuffer(ttsActualSynConfig: ActualSynthesisConfig)
    fun onPlayCompleted(ttsActualSynConfig: ActualSynthesisConfig)
    fun onPlayStopped(ttsActualSynConfig: ActualSynthesisConfig, playStop: Boolean)
    fun onPlayFailed(ttsActualSynConfig: ActualSynthesisConfig, code: Int, description: String)
    fun onSynthesisStart(ttsConfig: ActualSynthesisConfig)
    fun onSynthesisComplete(ttsActualSynConfig: ActualSynthesisConfig)
    fun onSynthesisFailed(ttsActualSynConfig: ActualSynthesisConfig, errorCode: Int, description: String)
    fun onTryRestart(ttsActualSynConfig: ActualSynthesisConfig, errorCode: Int, description: String)
}
