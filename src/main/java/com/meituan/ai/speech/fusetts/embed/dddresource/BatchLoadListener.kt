/*
 * Handles the per-resource results of the extra preload that DDResourceManager.loadInitResource
 * starts for the listed voices and languages. Failures are only logged and never reach a caller.
 * Each non-null success is logged, and its version is recorded under a key derived from its
 * package name.
 */
package com.meituan.ai.speech.fusetts.embed.dddresource

import com.meituan.met.mercury.load.core.DDResource
import com.meituan.met.mercury.load.core.DDLoaderException
import com.meituan.met.mercury.load.core.ResourceCallback
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger

class BatchLoadListener : ResourceCallback {

    /**
     * A failure that is not a DDLoaderException leaves only the generic trace line, because there
     * is no resource name or error code to log.
     */
    override fun onFail(e: Exception) {
        TtsFuseLogger.logTrace("DDDResourceManager", "batchLoadDDDResource---onFail")
        if (e is DDLoaderException) {
            TtsFuseLogger.logTrace("DDDResourceManager",
                "batchLoadDDDResource---onFail, errCode=${e.errorCode.toInt()}, resourceName=${e.resourceName}---${e.message}")
        }
    }

    override fun onSuccess(ddResource: DDResource?) {
        // A null result is logged and dropped, so no version is recorded for it.
        if (ddResource == null) {
            TtsFuseLogger.logTrace("DDDResourceManager", "batchLoadDDDResource---onSuccess, ddResource == null")
            return
        }
        TtsFuseLogger.log("DDDResourceManager",
            "batchLoadDDDResource---onSuccess, " +
                    "business=${ddResource.business}, " +
                    "name=${ddResource.name}, " +
                    "version=${ddResource.version}, " +
                    "md5=${ddResource.md5}, " +
                    "tags=${ddResource.tags}, " +
                    "url=${ddResource.url}, " +
                    "localPath=${ddResource.localPath}, " +
                    "isFromNet=${ddResource.isFromNet()}, " +
                    "isPreset=${ddResource.isPreset}, " +
                    "isDefaultPreset=${ddResource.isDefaultPreset}")

        // The key is the package name with the prefix and version suffix removed. With
        // baseResourceVersion "v2", "speech_tts_abc_v2" becomes "abc" and
        // "speech_tts_common_en_v2" becomes "common_en". addVoiceNameVersion keeps the first
        // version stored for a key.
        DDResourceManager.addVoiceNameVersion(
            voiceName = ddResource.name.replace("speech_tts_", "")
                .replace("_${DDResourceManager.baseResourceVersion}", ""),
            version = ddResource.version)
    }

}
