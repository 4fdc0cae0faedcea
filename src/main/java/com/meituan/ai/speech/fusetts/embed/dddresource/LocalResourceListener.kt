/*
 * Passes the results of loadLocalResource's LOCAL_ONLY load to an EmbedLoadCallback. Every failure
 * and null result becomes onLoadFail with 605353. Each non-null resource goes to onLoadSuccess. No
 * version is recorded here.
 */
package com.meituan.ai.speech.fusetts.embed.dddresource

import com.meituan.ai.speech.fusetts.embed.EmbedLoadCallback
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.met.mercury.load.core.DDResource
import com.meituan.met.mercury.load.core.DDLoaderException
import com.meituan.met.mercury.load.core.ResourceCallback

class LocalResourceListener(private val callback: EmbedLoadCallback?) : ResourceCallback {

    override fun onFail(e: Exception) {
        // For a DDLoaderException, the message embeds its resource name, its error code and the exception message. Otherwise it stays
        // generic.
        val msg = if (e is DDLoaderException) {
            TtsFuseLogger.logTrace("DDDResourceManager",
                "ddLoader---onFail, errCode=${e.errorCode.toInt()}, resourceName=${e.resourceName}---${e.message}")
            "资源加载失败--resourceName=${e.resourceName}, code=${e.errorCode.toInt()}, message=${e.message}"
        } else {
            TtsFuseLogger.logTrace("DDDResourceManager", "loadDDDLocalResource---onFail")
            "资源加载失败"
        }
        // Every failure uses code 605353; the loader's own error code appears only inside the
        // message.
        callback?.onLoadFail(605353, msg)
    }

    override fun onSuccess(ddResource: DDResource?) {
        // A null result counts as a failure for the caller, with code 605353.
        if (ddResource == null) {
            TtsFuseLogger.log("DDDResourceManager",
                "loadDDDLocalResource---onSuccess, ddResource == null")
            callback?.onLoadFail(605353, "发音人DD资源为空")
        } else {
            TtsFuseLogger.log("DDDResourceManager",
                "loadDDDLocalResource---onSuccess, ddResource=$ddResource")
            callback?.onLoadSuccess(ddResource)
        }
    }

}
