/*
 * Handles one loaded offline resource at a time. It reads the file bytes and feeds them to the
 * engine as a voice or a language, chosen by matching the lowercased resource name, then records
 * that choice on the manager. Ref holders let several loads share one result list and one atomic
 * counter. The wrapped callback gets onAllLoadSuccess when the counter reaches zero, and failures
 * are passed straight on.
 */
package com.meituan.ai.speech.fusetts.embed

import com.meituan.ai.speech.fusetts.embed.dddresource.DDResourceManager
import com.meituan.ai.speech.fusetts.embed.dddresource.LoadDDDResourceCallback
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.ai.speech.fusetts.utils.FileCacheUtils
import com.meituan.met.mercury.load.core.DDResource
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

class EmbedLoadCallback(
    val embedTtsManager: EmbedTtsManager,
    val embedVoiceNameRef: Ref.ObjectRef<String?>,
    val languageRef: Ref.ObjectRef<String?>,
    val resourceListRef: Ref.ObjectRef<MutableList<DDResource>>,
    val callback: LoadDDDResourceCallback?,
    val remainingCount: Ref.ObjectRef<AtomicInteger>
) : LoadDDDResourceCallback {
    /**
     * Left empty; the aggregate success is reported from onLoadSuccess to the wrapped callback
     * instead.
     */
    override fun onAllLoadSuccess(ddResourceList: MutableList<DDResource>) {
    }

    override fun onLoadSuccess(resource: DDResource?) {
        if (resource != null) {
            val localPath: String = resource.localPath
            val bs = FileCacheUtils.readFileBytes(localPath)
            val manager = embedTtsManager
            TtsFuseLogger.log("EmbedTtsManager", "loadEmbedResource onLoadSuccess $resource")
            bs?.let {
                val voiceName = embedVoiceNameRef.element
                val embedTts = manager.embedTts
                // The voice check runs first, so a name that matches both the voice and the
                // language resource names is loaded as a voice.
                val ret = if (voiceName != null && resource.name.lowercase(Locale.ROOT)
                        .indexOf(DDResourceManager.getVoiceResourceName(voiceName)) >= 0
                ) {
                    //voice res
                    val retCode = embedTts.setEngineVoiceName(it)
                    manager.voiceName = voiceName
                    retCode
                } else {
                    val language = languageRef.element
                    if (language != null && resource.name.lowercase(Locale.ROOT)
                            .indexOf(DDResourceManager.getLanguageResourceName(language)) >= 0
                    ) {
                        //language res
                        val retCode = embedTts.setEngineLanguage(it)
                        manager.language = language
                        retCode
                    } else 0

                }

                if (ret == 0) {
                    val resourceList = resourceListRef
                    resourceList.element.add(resource)
                    // decrementAndGet is atomic, so across concurrent loads only one call sees
                    // zero. Example: a count of 2 goes to 1 and then 0, and only the second
                    // success fires onAllLoadSuccess. A failed load does not decrement, so it
                    // cannot bring the count to zero.
                    if (remainingCount.element.decrementAndGet() == 0) {
                        callback?.onAllLoadSuccess(resourceList.element)
                    }
                } else {
                    callback?.onLoadFail(ret, "加载资源失败：$resource")
                }
            } ?: run {
                // Null bytes from readFileBytes are reported with the same code as a null
                // resource.
                callback?.onLoadFail(
                    605353,
                    "加载资源失败：$resource"
                )
            }

        } else {
            callback?.onLoadFail(605353, "加载资源失败：$resource")
        }
    }

    override fun onLoadFail(i: Int, errorMsg: String) {
        callback?.onLoadFail(i, errorMsg)
    }
}
