package com.sankuai.sailor.oversea.im.call.kit

import com.sankuai.sailor.oversea.im.ImSdkManager
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.data.ProcessResult

class RiderCallResultHandler(val callParams: SailorIMUserRiderCallParams) :
    (ProcessResult)->Unit {

    /**
     * 接收结果并回调结果监听器
     */
    override fun invoke(result:ProcessResult) {
        val listener = ImSdkManager.getInstance().listener
        // Results are dropped when no listener is registered. The cast throws ClassCastException
        // if the listener is not an ImSessionHandle.
        if (listener != null) {
            // Stamps source and task id onto the passed result itself before delivery.
            result.source = callParams.source
            result.taskId = callParams.deliveryTaskId
            (listener as ImSdkManager.ImSessionHandle).onOpenAudioPage(result)
        }
    }
}
