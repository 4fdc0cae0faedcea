/*
 * Collects the two results of loadInitResource's paired load, the language pack and the initial
 * voice, and reports to a LoadInitResourceCallback. Each matching success is stored in the shared
 * map and counted. The callback that brings the count to 2 records both versions and reports
 * success. A null result or a failure is reported straight away with code 100103.
 */
package com.meituan.ai.speech.fusetts.embed.dddresource

import com.meituan.ai.speech.fusetts.log.NetLogger
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.met.mercury.load.core.DDResource
import com.meituan.met.mercury.load.core.DDLoaderException
import com.meituan.met.mercury.load.core.ResourceCallback
import java.util.concurrent.atomic.AtomicInteger

class InitResourceListener(
    private val resourceMap: MutableMap<String, DDResource>,
    private val languageResourceName: String,
    private val voiceResourceName: String,
    private val completedCount: AtomicInteger,
    private val voiceName: String,
    private val languageName: String,
    private val callback: LoadInitResourceCallback?
) : ResourceCallback {

    override fun onSuccess(resource: DDResource?) {
        // The store and the increment happen under one lock, so only the callback that makes the
        // count exactly 2 sees bothArrived. For example, the language arrives and the count
        // becomes 1, then the voice arrives and the count becomes 2.
        var bothArrived = false
        synchronized(resourceMap) {
            // A result whose name matches neither requested name is neither stored nor counted.
            if (resource != null && (resource.name == languageResourceName || resource.name == voiceResourceName)) {
                resourceMap[resource.name] = resource
                bothArrived = completedCount.incrementAndGet() == 2
            }
        }
        TtsFuseLogger.log("DDDResourceManager",
            "loadDDDInitResource onSuccess=${resource} ${completedCount}")

        // The map is read after the lock is released. By then both entries were stored before the
        // count reached 2.
        if (bothArrived) {
            handleLoadSuccess(
                resourceMap[languageResourceName],
                resourceMap[voiceResourceName])
        }
        // Only resources fetched from the network are reported as downloads, with code 0.
        if (resource != null && resource.isFromNet) {
            NetLogger.reportModeDownload(resource.getName(), 0, resource.getVersion(), true)
        }
        // A null result does not raise the count, so no success is reported for it. It becomes a
        // 100103 failure and is reported with -999.
        if (resource == null) {
            TtsFuseLogger.logTrace("DDDResourceManager",
                "loadDDDInitResource onFail 资源为空")
            NetLogger.reportModeDownload("", -999, "", false)
            callback?.onInitResourceLoadFail(100103, "资源为空")
        }
    }

    /**
     * onFail leaves the counter unchanged.
     */
    override fun onFail(e: Exception?) {
        // For a DDLoaderException the value from its resource name is compared with the two
        // requested names to pick the failure message; any other failure gets a general message.
        if (e is DDLoaderException) {
            TtsFuseLogger.logTrace("DDDResourceManager",
                "loadDDDInitResource onFail ${e.resourceName} ${e}")
            // The download report carries the loader's error code and an empty version.
            NetLogger.reportModeDownload(e.resourceName, e.errorCode.toInt(), "", false)
            if (e.resourceName == languageResourceName) {
                callback?.onInitResourceLoadFail(100103, "common资源下载失败")
            }
            if (e.resourceName == voiceResourceName) {
                callback?.onInitResourceLoadFail(100103, "初始化发音人资源下载失败")
            }
            if (e.resourceName != languageResourceName && e.resourceName != voiceResourceName) {
                callback?.onInitResourceLoadFail(100103, "资源下载失败")
            }
        } else {
            TtsFuseLogger.logTrace("DDDResourceManager",
                "loadDDDInitResource onFail ${e}")
            callback?.onInitResourceLoadFail(100103, "资源下载失败")
        }
    }

    /**
     * Codes 0 and 1 tell whether the language or the voice is missing.
     */
    private fun handleLoadSuccess(languageResource: DDResource?, voiceResource: DDResource?) {
        if(languageResource == null) {
            TtsFuseLogger.logTrace("DDDResourceManager",
                "handleLoadSuccess---language--ddResource == null")
            callback?.onInitResourceLoadFail(0, "commonDDD资源为空")
            return
        }
        if(voiceResource == null) {
            TtsFuseLogger.logTrace("DDDResourceManager",
                "handleLoadSuccess---voice--ddResource == null")
            callback?.onInitResourceLoadFail(1, "初始化发音人DDD资源为空")
            return
        }
        TtsFuseLogger.log("DDDResourceManager",
            "handleLoadSuccess ${voiceName} ${languageName}")

        // Versions are stored under the language and voice names as given, not under package
        // names. An empty defaultLanguage is therefore skipped by addVoiceNameVersion.
        DDResourceManager.addVoiceNameVersion(languageName, languageResource.version)
        DDResourceManager.addVoiceNameVersion(voiceName, voiceResource.version)
        callback?.onInitResourceLoadSuccess(languageResource, voiceResource)
    }
}
