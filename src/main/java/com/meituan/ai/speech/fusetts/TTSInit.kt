/*
 * Public entry point that hands TTS SDK setup to the shared manager instance; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.meituan.ai.speech.fusetts

import android.content.Context
import androidx.annotation.Keep
import com.meituan.ai.speech.fusetts.callback.TTSCallback
import com.meituan.ai.speech.fusetts.config.ITTSEnvironment

/**
 * 初始化对外接口方法
 */
@Keep
object TTSInit {

    /**
     * 初始化tts sdk
     */
    fun initTTS(context: Context, ttsEnvironment: ITTSEnvironment, initCallback: TTSCallback?) {
        // A null initCallback is passed on unchanged.
        TTSManager.instance.initTTSManager(context, ttsEnvironment, initCallback)
    }
}
