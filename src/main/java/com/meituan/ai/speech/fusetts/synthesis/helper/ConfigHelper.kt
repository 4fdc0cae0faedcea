/*
 * Validates request input before synthesis. Each check returns 0 when the input passes, or a
 * negative code when it fails.
 */
package com.meituan.ai.speech.fusetts.synthesis.helper

import android.text.TextUtils
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger

object ConfigHelper {

    /**
     * 检测请求文本
     */
    fun checkSynText(synText: String): Int {
        // Example results: "   " gives -1; 601 characters give -2; exactly 600 characters give 0.
        // length counts UTF-16 chars, not bytes, even though the log labels it a byte length.
        var code = 0
        if (synText.isEmpty() || synText.trim().isEmpty()) {
            code = -1
        } else {
            val len = synText.length
            TtsFuseLogger.log(
                "ConfigHelper", "checkSynText.length=" + synText.length +
                        "， textByteLength=" + len
            )
            if (len > 600) {
                code = -2
            }
        }
        return code
    }

    /**
     * 检测音色名称
     *
     * @param voiceName 音色名称
     * @return 检测结果
     */
    fun checkVoiceName(voiceName: String): Int {
        var code = 0
        // The parameter is a non-null String, so this catches only the empty string.
        // Whitespace-only names pass.
        if (TextUtils.isEmpty(voiceName)) {
            code = -13
        }
        return code
    }
}
