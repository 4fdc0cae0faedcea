package com.meituan.ai.speech.fusetts.utils

import android.content.Context
import java.io.File

/**
 * Files of the speech SDK: the folder of the synthesis cache and whole-file reads of the
 * embedded engine's resources.
 */
object FileCacheUtils {

    /** The synthesis cache's folder under the app's cache dir, made when missing. */
    fun getSynthesisCacheDir(context: Context): File {
        val dir = File(context.cacheDir, "fusetts_synthesis_cache")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /** The file's bytes, or null when the path is empty or the file cannot be read. */
    fun readFileBytes(path: String?): ByteArray? {
        if (path.isNullOrEmpty()) {
            return null
        }
        return try {
            File(path).readBytes()
        } catch (e: Exception) {
            null
        }
    }
}
