/*
 * Looks up an offline voice's version through DDResourceManager. An unknown voice gives
 * "noVersion", and a known voice with a null version gives an empty string.
 */
package com.meituan.ai.speech.fusetts.synthesis.helper

import com.meituan.ai.speech.fusetts.embed.dddresource.DDResourceManager

object VoiceVersionHelper {
    /**
     * 获取音色的版本号
     *
     * @param voiceName 音色名称
     * @return 版本号
     */
    fun getVoiceVersion(voiceName: String): String {
        val ddResourceManager = DDResourceManager
        return if (ddResourceManager.isVoiceNameExist(voiceName)) {
            ddResourceManager.getVoiceNameVersion(voiceName) ?: ""
        } else "noVersion"
    }
}
