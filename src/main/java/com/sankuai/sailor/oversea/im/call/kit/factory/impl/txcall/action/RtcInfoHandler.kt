/*
 * Handles the reply to the RTC info request and decides whether the call goes ahead. A null reply,
 * or an empty peer id when bizType is 515 or 517, ends the flow: the manager's callResultCallback
 * gets a CommonResultException with code 2, and the manager's callbacks are cleared. Otherwise the
 * peer id is stored as manager.remoteTid and checkRetryLimit may stop the flow. If it does not,
 * realCall runs either at once or after the user confirms a SailorIMAlert.
 */
package com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action

import android.content.Context
import com.dianping.codelog.Utils.SLLogger
import com.sankuai.sailor.oversea.im.call.api.bean.IMCallRtcInfoBean
import com.sankuai.sailor.oversea.im.call.kit.SailorIMUserRiderCallParams
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.data.CommonResultException
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.dialog.SailorIMAlert
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig
import com.sankuai.sailor.oversea.im.monitor.ImEventReporter

/** rtc 信息请求的回调 */
class RtcInfoHandler(
    private val manager: TxCallAction,
    private val params: SailorIMUserRiderCallParams,
    private val context: Context
) : (IMCallRtcInfoBean?) -> Unit{

    override fun invoke(bean: IMCallRtcInfoBean?) {
        if (bean == null) {
            SLLogger.warn(ImChannelConfig.callLogTag, "getRtcInfo fail")
            // 触发错误结果回调
            manager.callResultCallback?.invoke(
                CommonResultException(
                    2,
                    "getRtcInfo 获取通话信息失败"
                )
            )
            // Only the null-reply path sends this report; the empty-peer paths below end without
            // reporting.
            ImEventReporter.reportCallFail(params, "callFail getRtcCallTid", null)
            //将回调缓存清空
            manager.clearCallbacks()
            return
        }
        handleRtcInfo(bean)
    }

    private fun handleRtcInfo(bean: IMCallRtcInfoBean) {
        // 检查对方用户信息是否存在, 515: C端, 517: D端
        if (ImChannelConfig.bizType == 515) {
            when (bean.cuserID.isNullOrEmpty()) {
                true -> {
                    manager.callResultCallback?.invoke(
                        CommonResultException(
                            2, "对端-C端用户信息为空"
                        )
                    )
                    manager.clearCallbacks()
                    return
                }
                else -> {}
            }
        } else if (ImChannelConfig.bizType == 517) {
            if (bean.duserID.isNullOrEmpty()) {
                manager.callResultCallback?.invoke(
                    CommonResultException(
                        2, "对端-D端用户信息为空"
                    )
                )
                manager.clearCallbacks()
                return
            }
        }

        SLLogger.warn(ImChannelConfig.callLogTag, "getRtcInfo success")
        // Example: bizType 517 with duserID "d1" gives "d1". Any bizType other than 515 or 517
        // skips the checks above and yields "", which is still stored and passed to realCall.
        val remoteTid = when (ImChannelConfig.bizType) {
            515 -> {
                bean.cuserID ?: ""
            }
            517 -> {
                bean.duserID ?: ""
            }
            else -> {
                ""
            }
        }
        // 保存远端用户tid
        manager.remoteTid = remoteTid
        SLLogger.warn(ImChannelConfig.callLogTag, "保存远端用户tid: $remoteTid")

        // 检查重试次数限制
        if (manager.checkRetryLimit(remoteTid, params)) return

        // A null roomId does not abort the call; it becomes an empty string.
        val roomId = bean.roomId ?: ""
        if (params.isNeedShowDialog) {
            // Confirming passes the same values to realCall as the no-dialog branch. Cancelling
            // reports code 7 and clears the callbacks.
            SailorIMAlert.Launcher.show(
                context,
                onPositive = {
                    manager.realCall(context, roomId, remoteTid, params, bean)
                },
                onNegative = {
                    manager.callResultCallback?.invoke(
                        CommonResultException(
                            7, "弹窗弹出，用户主动取消"
                        )
                    )
                    manager.clearCallbacks()
                }
            )
        } else {
            manager.realCall(context, roomId, remoteTid, params, bean)
        }
    }

}
