package com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action

import com.sankuai.sailor.oversea.im.call.api.bean.IMCallUserInfoBean

/** Told the call account (user id and signature) of the signed-in user; null when the request failed. */
fun interface UserInfoHandler {
    fun invoke(bean: IMCallUserInfoBean?)
}
