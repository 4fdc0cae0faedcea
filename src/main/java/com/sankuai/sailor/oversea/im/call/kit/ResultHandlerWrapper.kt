/*
 * Forwards each CommonResultException to the wrapped handler through Kotlin delegation, adding no
 * logic of its own.
 */
package com.sankuai.sailor.oversea.im.call.kit

import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.data.CommonResultException

class ResultHandlerWrapper(val resultHandler:Function1<CommonResultException,Unit>) : Function1<CommonResultException,Unit> by resultHandler
