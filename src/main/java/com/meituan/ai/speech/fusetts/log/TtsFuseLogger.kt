package com.meituan.ai.speech.fusetts.log

import com.dianping.networklog.Logan
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig

/**
 * 统一日志管理类
 * 提供三级日志接口：
 * 1. logTrace() - Logan日志（无sessionId）
 * 2. logSessionTrace() - Logan日志（带sessionId）
 * 3. logDebug() - 调试日志（仅调试开关打开时调用，当前不做输出）
 * Logan日志始终会被写入，调试日志受 setDebugEnabled() 控制，默认false
 */
object TtsFuseLogger {

    /**
     * Every Logan write passes this one-element tag array, so all entries from this logger share
     * one tag.
     */
    val logTags = arrayOf("ttsFuseLog")

    // 是否开启调试日志（默认关闭）
    var debugEnabled = false
        /**
         * Setter is private; change the flag only through setDebugEnabled.
         */
        private set

    /**
     * 设置调试开关，控制是否调用 logDebug()
     *
     * @param enable true: 开启调试日志，false: 关闭（默认）
     */
    fun setDebugEnabled(enable: Boolean) {
        debugEnabled = enable
    }

    /**
     * 输出带 sessionId 的 Logan 日志，若开启调试开关则同时调用 logDebug()
     *
     * @param ttsActualSynConfig 实际合成配置（用于获取sessionId，为null时不附加sessionId）
     * @param tag 日志标签
     * @param content 日志内容
     */
    @JvmStatic
    fun logWithSession(
        ttsActualSynConfig: ActualSynthesisConfig?,
        tag: String,
        content: String
    ) {
        var finalText = content
        // With a config, the sessionId follows a space, e.g. "start" becomes "start <sessionId>";
        // with null the text is left unchanged.
        ttsActualSynConfig?.let { finalText += " ${it.sessionId}" }
        writeLogan(tag, finalText)
        if (debugEnabled) {
            logDebug(tag, finalText)
        }
    }

    /**
     * 输出 Logan 日志，若开启调试开关则同时调用 logDebug()
     */
    @JvmStatic
    fun log(tag: String, content: String) {
        logWithSession(null, tag, content)
    }

    /**
     * 输出带 sessionId 的 Logan 日志，若开启调试开关则同时调用 logDebug()
     */
    fun logSessionTrace(
        ttsActualSynConfig: ActualSynthesisConfig?,
        tag: String,
        content: String
    ) {
        var finalText = content
        ttsActualSynConfig?.let { finalText += " ${it.sessionId}" }
        writeLogan(tag, finalText)
        if (debugEnabled) {
            logDebug(tag, finalText)
        }
    }

    /**
     * 输出 Logan 日志，若开启调试开关则同时调用 logDebug()
     */
    @JvmStatic
    fun logTrace(tag: String, content: String) {
        logSessionTrace(null, tag, content)
    }

    /**
     * 调试日志，当前只拼接内容，不做输出
     */
    fun logDebug(model: String, logText: String) {
        val out =
            "${System.currentTimeMillis()} [ttsFuseLog] [$model] [t=${Thread.currentThread().id}] $logText"
    }

    /**
     * 输出带 sessionId（可能为空）的 Logan 日志，若开启调试开关则同时调用 logDebug()
     */
    fun logWithSessionOrNone(
        ttsActualSynConfig: ActualSynthesisConfig?,
        tag: String,
        content: String
    ) {
        var finalText = content
        if (ttsActualSynConfig != null) {
            finalText += " ${ttsActualSynConfig.sessionId}"
        } else {
            // Unlike logWithSession, a null config still appends a marker, so entries without a
            // session can be found in Logan.
            finalText += " no sessionId"
        }
        writeLogan(tag, finalText)
        if (debugEnabled) {
            logDebug(tag, finalText)
        }
    }

    /**
     * 输出不带 sessionId 的 Logan 日志，若开启调试开关则同时调用 logDebug()
     */
    fun logMissingSession(tag: String, content: String) {
        logWithSessionOrNone(null, tag, content)
    }

    fun writeLogan(model: String, logText: String) {
        // Each line is prefixed with the fixed tag, the caller's model and the thread id, e.g.
        // "[ttsFuseLog] [NetLogger] [t=12] text".
        val out = "[ttsFuseLog] [$model] [t=${Thread.currentThread().id}] $logText"

        Logan.w(out, 3, logTags)
    }
    /**
     * Mode logs always use the fixed tag SynthesisModeHelper, whoever calls.
     */
    fun logSynthesisMode(mode: String) {
        val tag = "SynthesisModeHelper"
        writeLogan(tag, mode)
        if (debugEnabled) {
            logDebug(tag, mode)
        }
    }

}
