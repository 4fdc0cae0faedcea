package com.meituan.ai.speech.fusetts.embed.dddresource

import com.meituan.ai.speech.fusetts.embed.EmbedLoadCallback
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger
import com.meituan.met.mercury.load.core.DDResource
import com.meituan.met.mercury.load.core.k
import com.meituan.met.mercury.load.core.r

/**
 * Every failure path and a null resource report code 605353; only the message differs.
 */
class LocalResourceListener(private val callback: EmbedLoadCallback?) : r {

    override fun onFail(e: Exception) {
        // For k, the message embeds e.b(), e.a() and the exception message. Otherwise it stays
        // generic.
        val msg = if (e is k) {
            TtsFuseLogger.logTrace("DDDResourceManager",
                "ddLoader---onFail, errCode=${e.a()}, resourceName=${e.b()}---${e.message}")
            "资源加载失败--resourceName=${e.b()}, code=${e.a()}, message=${e.message}"
        } else {
            TtsFuseLogger.logTrace("DDDResourceManager", "loadDDDLocalResource---onFail")
            "资源加载失败"
        }
        callback?.onLoadFail(605353, msg)
    }

    override fun onSuccess(ddResource: DDResource?) {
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
