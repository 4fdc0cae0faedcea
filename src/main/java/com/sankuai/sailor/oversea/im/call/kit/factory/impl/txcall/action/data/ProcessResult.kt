/*
 * Holds an integer msg with optional, mutable source and taskId values.
 */
package com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.data

data class ProcessResult(
    val msg: Int = 0,
    var source: String? = null,
    var taskId: String? = null,
) {
    override fun toString(): String = "SLProcessResult(msg=$msg, source=$source, taskId=$taskId)"
}
