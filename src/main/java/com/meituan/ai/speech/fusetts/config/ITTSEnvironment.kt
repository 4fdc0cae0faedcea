package com.meituan.ai.speech.fusetts.config

import androidx.annotation.Keep

/**
 * 使用方的环境
 */
@Keep
abstract class ITTSEnvironment {

    /**
     * 接入方AppId
     */
    abstract val appId: Int
    /**
     * 接入方UUID
     */
    abstract fun getUUID(): String
    /**
     * 初始化配置（可选）
     */
    open fun ttsInitConfig(): TTSInitConfig = TTSInitConfig()
    /**
     * 是否打印Log
     */
    open val isDebug: Boolean
        // 构建类型固定为release
        get() = "release" == "debug"
}
