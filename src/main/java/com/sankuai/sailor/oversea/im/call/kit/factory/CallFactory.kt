/*
 * Forwards every call operation unchanged to one TxCallFactory, which
 * CallImplFactory.createTxCall() builds once per CallFactory instance, so login, logout and
 * startCall all act on that same delegate.
 */
package com.sankuai.sailor.oversea.im.call.kit.factory

import android.content.Context
import com.sankuai.sailor.oversea.im.call.kit.ResultHandlerWrapper
import com.sankuai.sailor.oversea.im.call.kit.RiderCallResultHandler
import com.sankuai.sailor.oversea.im.call.kit.SailorIMUserRiderCallParams
import com.sankuai.sailor.oversea.im.call.kit.UnitActionWrapper
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.TxCallFactory

/**
 * 呼叫工厂
 */
class CallFactory {

    private val txCallFactory: TxCallFactory = CallImplFactory.createTxCall();

    /** 登录 */
    fun login() {
        txCallFactory.login()
    }

    /** 退出登录 */
    fun logout() {
        txCallFactory.logout()
    }

    /**
     * @param params           呼叫参数
     */
    fun startCall(
        context: Context,
        params: SailorIMUserRiderCallParams,
        unitAction: UnitActionWrapper,
        resultHandler: ResultHandlerWrapper,
        riderResultHandler: RiderCallResultHandler?
    ) {
        // The two handlers are passed by position, and the delegate names them callback and
        // resultHandler, so their order here decides which one receives login failures.
        txCallFactory.startCall(context, params, unitAction, resultHandler, riderResultHandler)
    }

}
