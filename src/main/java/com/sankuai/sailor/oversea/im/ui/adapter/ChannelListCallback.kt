package com.sankuai.sailor.oversea.im.ui.adapter

import com.sankuai.sailor.oversea.im.call.api.bean.IMCallChannelBean

/** Told the call channels of the current order; null when the request failed. */
fun interface ChannelListCallback {
    fun invoke(data: IMCallChannelBean?)
}
