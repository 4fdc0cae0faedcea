/*
 * Holds settings for loading the built-in speech library: dynamic loading, initial languages and
 * voices, default voice and language, and the load attempt count. Each field is a mutable property
 * with a default.
 */
package com.meituan.ai.speech.fusetts.config

import androidx.annotation.Keep

@Keep
class TTSEmbedInitConfig { // 初始化配置
    /**
     * 内置so是否动态加载
     */
    var isLoadLibraryByDynLoader: Boolean = false

    /**
     * 初始加载的语种
     */
    var ttsEmbedLoadLanguageList: List<String>? = null
    /**
     * 离线合成的发音人列表
     */
    var ttsEmbedLoadVoiceNameList: List<String>? = null
    /**
     * 内置so默认发音人
     */
    var ttsEmbedInitVoiceName: String = "xiaoyu"
    /**
     * 内置so默认语种
     */
    var ttsEmbedDefaultLanguage: String = "zh_CN"
    /**
     * 内置so加载尝试次数,默认为5
     */
    var embedSoTryCount: Int = 5

    /**
     * Prints only the initial voice and the voice list; the other fields are left out.
     */
    override fun toString(): String {
        return """
            -----------配置信息-------------------
            初始发音人=${ttsEmbedInitVoiceName}
            加载发音人列表=${ttsEmbedLoadVoiceNameList}
            -----------END-------------------
        """.trimIndent()
    }
}
