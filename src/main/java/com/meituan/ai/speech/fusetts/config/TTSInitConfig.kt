/*
 * Holds the optional start-up settings that ITTSEnvironment.ttsInitConfig returns by default:
 * dynamic loading of the core library, the prefetch cache size, initial languages, offline voices
 * and defaults. Only cacheMaxSize is validated; the other fields accept any value.
 */
package com.meituan.ai.speech.fusetts.config

import androidx.annotation.Keep

@Keep
class TTSInitConfig { // 初始化配置
    /**
     * 初次使用DyLoader 方式加载 TTS 核心 so
     */
    var shouldUseDyLoader: Boolean = false


    /**
     * Backing value for cacheMaxSize; the default of 100 is assigned directly and never passes
     * through the range check.
     */
    private var _cacheMaxSize: Int = 100

    /**
     * 预取缓存最大容量, 默认100，范围[50,500]
     */
    var cacheMaxSize: Int
        get() = _cacheMaxSize
        set(value) {
            // Bounds are inclusive: 50 and 500 are accepted, while 49 or 501 throws and the
            // previous size stays.
            if (value < 50 || value > 500) {
                throw RuntimeException("缓存区大小不可过大或过小")
            } else {
                _cacheMaxSize = value
            }
        }

    /**
     * 初始加载的语种
     */
    var languageList: List<String>? = null
    /**
     * 离线合成的发音人列表
     */
    var offlineVoiceNameList: List<String>? = null
    /**
     * 默认离线发音人
     */
    var defaultOfflineVoiceName: String = "xiaoyu"
    /**
     * 默认语种
     */
    var defaultLanguage: String = ""

    override fun toString(): String {
        return """
            -----------配置信息-------------------
            合成缓存区大小=${cacheMaxSize}
            初始发音人=${defaultOfflineVoiceName}
            加载发音人列表=${offlineVoiceNameList}
            -----------END-------------------
        """.trimIndent()
    }
}
