package com.sankuai.sailor.oversea.im.call.kit

import android.content.Context
import com.dianping.codelog.Utils.SailorUtils
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2
import com.sankuai.sailor.oversea.im.call.kit.factory.CallFactory
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig
import com.sankuai.sailor.oversea.im.monitor.ImEventReporter

object RiderCallFacade {
    @JvmField
    val callDelegate = CallFactoryHolder().apply { factory = CallFactory() }

    fun hangUp() {
        callDelegate.factory.login()
    }

    fun cancel() {
        callDelegate.factory.logout()
    }

    fun startCall(
        activity: Context,
        params: SailorIMUserRiderCallParams,
        action: () -> Unit,
        resultHandler: (Any?) -> Unit,
    ) {
        // The start event is reported before the try, so it is logged even when startCall throws.
        callDelegate.apply {
            ImEventReporter.reportCallStart(params)
            // Catches any Throwable, so a failed start never reaches the caller. Only synchronous
            // throws land here, and resultHandler is not called from the catch.
            try {
                factory.startCall(activity,
                    params,
                    UnitActionWrapper(action),
                    ResultHandlerWrapper(resultHandler),
                    RiderCallResultHandler(params))
            } catch (e: Throwable) {
                SailorUtils.logWarnWithTag(ImChannelConfig.callLogTag,
                    "userRiderCallWithParams error: ${e.message}")
                // Failures are reported with code -1 and the full stack trace.
                ImEventReporter
                    .reportCallFail(params,
                        "callFail ${CommonUtils2.stackTraceToString(e)}",
                        -1)
            }
        }
    }
}
