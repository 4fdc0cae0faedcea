/*
 * Carries a numeric result code and a message as an exception, with msg also used as the exception
 * message, and can be turned into a MachMap.
 */
package com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.data

import com.sankuai.waimai.machpro.base.MachMap

data class CommonResultException(
    val code: Int,
    val msg: String,
) : Exception(msg) {
    companion object {
        /** The join-call dialog was cancelled (RtcInfoHandler reports the same 7). */
        const val RESULT_CANCEL_FROM_AGENT = 7
    }

    fun toMachMap(): MachMap {
        return MachMap().also {
            it.put("code", code)
            it.put("msg", msg)
        }
    }

    override fun toString(): String = "SLCommonResult(code=$code, msg=$msg)"
}
