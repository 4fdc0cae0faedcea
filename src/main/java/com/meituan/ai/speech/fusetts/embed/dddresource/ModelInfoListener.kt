/*
 * Turns a single-resource load result into a ModelInfoCallback outcome that carries the resource
 * version, for both local lookups and network downloads. strategy decides whether download
 * notifications and NetLogger reports are sent, which happens only for NET_ONLY.
 * updateLocalVersion decides whether a successful load records its version in DDResourceManager.
 */
package com.meituan.ai.speech.fusetts.embed.dddresource

import com.meituan.ai.speech.fusetts.callback.CommonCallback
import com.meituan.ai.speech.fusetts.callback.ModelInfoCallback
import com.meituan.ai.speech.fusetts.log.NetLogger
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.met.mercury.load.core.DDLoadStrategy
import com.meituan.met.mercury.load.core.DDResource
import com.meituan.met.mercury.load.core.DDLoaderException
import com.meituan.met.mercury.load.core.ResourceCallback

class ModelInfoListener(
    val strategy: DDLoadStrategy,
    val resourceName: String,
    val callback: ModelInfoCallback,
    val updateLocalVersion: Boolean,
    val voiceName: String
) : ResourceCallback {

    override fun onFail(e: Exception) {
        TtsFuseLogger.logTrace("DDDResourceManager", "getLocalModelInfo---onFail")
        // Used when the exception is not a DDLoaderException; for one it is replaced by its error code.
        var code = 605353
        val message =
            if (e is DDLoaderException) {
                TtsFuseLogger.logTrace("DDDResourceManager",
                    "ddLoader---onFail, error=$e")
                // A DDLoaderException's own code is passed to the callback and the reports; any
                // other exception keeps 605353.
                code = e.errorCode.toInt()
                "资源加载失败--resourceName=${e.resourceName}, code=${e.errorCode.toInt()}, message=${e.message}"
            } else {
                "资源加载失败"
            }
        // Only network loads send a download-failed notification and a report.
        if (strategy === DDLoadStrategy.NET_ONLY) {
            CommonCallback.onModelDownloadFailed(code, resourceName, message)
            NetLogger.reportModeDownload(resourceName, code, "", false)
        }
        callback.onLoadFail(code, message)

    }

    override fun onSuccess(ddResource: DDResource?) {
        // A null result is treated as a failure. The callback gets 605353, while a NET_ONLY report
        // uses -999.
        if (ddResource == null) {
            if (strategy === DDLoadStrategy.NET_ONLY) {
                CommonCallback.onModelDownloadFailed(605353, resourceName, "$resourceName 资源为空")
                NetLogger.reportModeDownload(resourceName, -999, "", false)
            }
            callback.onLoadFail(605353, "$resourceName 资源为空")
        } else {
            TtsFuseLogger.log("DDDResourceManager",
                "getLocalModelInfo, ddResource=$ddResource")
            // The version is recorded before the callbacks fire, but addVoiceNameVersion keeps an
            // existing entry, so an earlier version stays in place.
            if (updateLocalVersion) {
                DDResourceManager.addVoiceNameVersion(voiceName, ddResource.version)
            }
            // Network successes send the download-succeeded notification and a code 0 report with
            // the loaded version.
            if (strategy === DDLoadStrategy.NET_ONLY) {
                CommonCallback.onModelDownloadSucceed(resourceName, ddResource.version)
                NetLogger.reportModeDownload(ddResource.getName(), 0, ddResource.getVersion(), true)
            }
            callback.onLoadSuccess(ddResource.getVersion())
        }
    }
}
