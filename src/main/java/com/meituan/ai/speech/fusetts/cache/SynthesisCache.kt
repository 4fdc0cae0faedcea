/*
 * Stores and looks up synthesized audio in a DiskLruCache, keyed by a digest of the request's
 * settings. init opens the cache once; until that succeeds, reads return nothing and saves report
 * failure. getCachedData and saveCache both derive the key from a fresh CacheInfo. A hit therefore
 * needs the same text, voice, speed, volume, format, sample rate, voice resource version and SDK
 * version. The two begin methods each install a listener whose onData saves the bytes, and they
 * share one started flag, so on any instance only the first one called takes effect.
 */
package com.meituan.ai.speech.fusetts.cache

import android.content.Context
import com.meituan.ai.speech.fusetts.callback.CommonCallback
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig
import com.meituan.ai.speech.fusetts.synthesis.helper.VoiceVersionHelper
import com.meituan.ai.speech.fusetts.taskmanager.SynthesisListenerAdapter
import com.meituan.ai.speech.fusetts.utils.FileCacheUtils
import com.jakewharton.disklrucache.DiskLruCache
import com.sankuai.common.utils.MD5
import java.io.File
import java.io.IOException
import java.io.InputStream

class SynthesisCache {
    /**
     * Null until init opens it, and it stays null if opening throws.
     */
    private var diskCache: DiskLruCache? = null
    var synthesisCallback: SynthesisCacheListener? = null
    var cacheWriteCallback : SynthesisCacheListener? = null
    /**
     * Set by whichever begin method runs first; after that, both begin methods return at once.
     */
    private var started = false

    // 1. 从缓存读取合成数据
    fun getCachedData(actualSynConfig: ActualSynthesisConfig): ArrayList<Byte> {

        //拼接key，用于查询cache
        val cacheInfo = CacheInfo(actualSynConfig, VoiceVersionHelper.getVoiceVersion(actualSynConfig.speaker))
        val cacheKey = buildCacheKey(cacheInfo)
        TtsFuseLogger.log(TAG, "getSynthesisCacheKey cacheKey=$cacheKey, cacheInfo=$cacheInfo")

        //查询缓存获取结果。
        val resultBytes = ArrayList<Byte>()
        var inputStream: InputStream? = null
        try {
            // A missing key gives a null snapshot and so a null stream, which returns the empty
            // list. Value index 0 is the only one, because the cache is opened with one value per
            // entry.
            inputStream = diskCache?.get(cacheKey)?.getInputStream(0)
            inputStream?:return resultBytes

            val readByte = ByteArray(1024)
            var readCount = 0
            // Each pass reads up to 1024 bytes and appends only the count actually read; for
            // example, a 2500-byte entry might arrive as 1024, 1024 and 452.
            while (inputStream.read(readByte).also { readCount = it } != -1) {
                resultBytes.addAll(readByte.take(readCount))
            }
        } catch (e: Exception) {
        } finally {
            // Read exceptions are swallowed above, so the caller gets whatever bytes were gathered
            // before the failure; the stream is closed either way.
            try {
                inputStream?.close()
            } catch (e: IOException) {
            }
        }
        return resultBytes
    }

    // 2. 保存合成音频到缓存
    companion object {
        fun saveCache(cache: SynthesisCache, actualSynConfig: ActualSynthesisConfig,
                      bytes: ByteArray): Int {
            //存缓存准备工作
            val currentCacheInfo = CacheInfo(actualSynConfig, VoiceVersionHelper.getVoiceVersion(actualSynConfig.speaker))
            val cacheKey = buildCacheKey(currentCacheInfo)
            TtsFuseLogger.log(TAG, "saveCacheInfo diskLruCacheSize=${cache.diskCache?.size()} cacheKey=$cacheKey, cacheInfo=$currentCacheInfo")
            CommonCallback.onCacheStart(actualSynConfig, cacheKey)

            // Stays at this failure value unless the write commits; CommonCallback.onCacheFailed
            // puts the same number into its event.
            var sessionResultCode = 605502
            val diskCache = cache.diskCache
            // edit returns null if the cache was never opened, or, in DiskLruCache, while another
            // edit of the same key is still open; both cases fall to the else branch.
            val editor: DiskLruCache.Editor? = diskCache?.edit(cacheKey)
            if (editor != null) {
                try {
                    val outputStream = editor.newOutputStream(0)
                    // use closes the stream before commit, so the entry is published only after
                    // every byte has been written.
                    outputStream.use {
                        it.write(bytes)
                        it.flush()
                    }
                    editor.commit()
                    CommonCallback.onCacheSaved(actualSynConfig, cacheKey)
                    sessionResultCode = 0
                } catch (e: Exception) {
                    try {
                        // Aborting discards the half-written entry, so a later read cannot see
                        // partial audio.
                        editor.abort()
                    } catch (ignored: Exception) {
                    }
                    TtsFuseLogger.logTrace(TAG, "saveCacheInfo 保存合成文件错误, ex=${e.message}")
                    CommonCallback.onCacheFailed(actualSynConfig, "保存合成文件错误, ex=${e.message}", cacheKey)
                }
            } else {
                TtsFuseLogger.logTrace(TAG, "saveCacheInfo DiskLruCache为空")
                CommonCallback.onCacheFailed(actualSynConfig, "DiskLruCache为空", cacheKey)
            }
            TtsFuseLogger.log(TAG, "saveCacheInfo end diskLruCacheSize=" +
            cache.diskCache?.size())
            return sessionResultCode

        }

        fun buildCacheKey(cacheInfo: CacheInfo): String {
            val fileConfigStr = ("android_tts_cache_"
                    + cacheInfo.text + "_"
                    + cacheInfo.voiceName + "_"
                    + cacheInfo.speed + "_"
                    + cacheInfo.volume + "_"
                    + cacheInfo.audioFormat + "_"
                    + cacheInfo.sampleRate + "_"
                    + cacheInfo.voiceResourceVersion + "_"
                    + cacheInfo.sdkVersion)
            TtsFuseLogger.log(TAG, "getFileMd5Key fileConfigStr=$fileConfigStr")
            return MD5.getMessageDigest(fileConfigStr.toByteArray())
        }

        private val TAG: String = "CacheInfo"
    }

    fun init(context: Context, maxDiskCacheSizeMb: Int) {
        // The Int megabyte count is widened to Long before multiplying, so 50 becomes 52,428,800
        // bytes without Int overflow.
        TtsFuseLogger.log(TAG, "init mDiskLruCache=$diskCache, maxDiskCacheSize=${maxDiskCacheSizeMb * 1024L * 1024L}")
        // Once the cache is open, later calls leave it as it is, so the first size passed is the
        // one used.
        if (diskCache == null) {
            try {
                val cachePath: File = FileCacheUtils.getSynthesisCacheDir(context)
                TtsFuseLogger.log(TAG, "init cachePath=$cachePath")
                // One value per entry matches index 0 used for reads and writes. If a later open
                // passes a different app-version number, DiskLruCache discards the existing
                // entries.
                diskCache = DiskLruCache.open(cachePath, 10202012, 1, maxDiskCacheSizeMb * 1024L * 1024L)
            } catch (t: Throwable) {
                // The failure is only logged and diskCache stays null, so getCachedData returns
                // empty lists and saveCache takes its else branch.
                TtsFuseLogger.logMissingSession(TAG, "init failed, error = ${t.localizedMessage}")
            }
        }
    }

    fun beginCacheWriteSession(sessionId: String){
        if (started) {
            return
        }

        started = true
        // Saves each data block as a complete entry under the config's key. It ignores completion
        // and errors, and drops saveCache's result code.
        cacheWriteCallback = object : SynthesisCacheListener {
            override fun onComplete(actualSynConfig: ActualSynthesisConfig) {

            }

            override fun onData(actualSynConfig: ActualSynthesisConfig, bytes: ByteArray) {
                saveCache(this@SynthesisCache, actualSynConfig, bytes)
            }

            override fun onError(actualSynConfig: ActualSynthesisConfig, errorCode: Int, error: String) {

            }
        }
    }
    fun beginSynthesisSession(sessionId: String, listener: SynthesisListenerAdapter?) {
        if (started) {
            return
        }
        started = true
        // Routes data into saveCache and turns its result into listener calls: 0 gives onFinish
        // with true, and any other code gives onError with that code.
        synthesisCallback = object : SynthesisCacheListener {
            override fun onError(actualSynConfig: ActualSynthesisConfig, errorCode: Int, error: String) {
                listener?.onError(actualSynConfig, errorCode, error)
            }

            override fun onComplete(actualSynConfig: ActualSynthesisConfig) {
                listener?.onStart(actualSynConfig)
            }

            override fun onData(actualSynConfig: ActualSynthesisConfig, bytes: ByteArray) {
                val saveCache = saveCache(this@SynthesisCache, actualSynConfig, bytes)
                if (saveCache == 0) {
                    listener?.onFinish(actualSynConfig, true)
                } else {
                    listener?.onError(actualSynConfig, saveCache, "保存合成文件错误")
                }
            }
        }
    }
}
