/*
 * Carries the parameters for one rider call, with every field optional. @Keep stops code shrinking
 * from removing or renaming the class.
 */
package com.sankuai.sailor.oversea.im.call.kit

import androidx.annotation.Keep
import java.util.UUID

/**
 * Each new instance gets a random callUuid, while copy() reuses the existing one unless it is
 * passed explicitly.
 */
@Keep
data class SailorIMUserRiderCallParams(
    val waybillId: String? = null,
    val userName: String? = null,
    //商户名
    val shopName: String? = null,
    //商户SEP ID
    val shopSep: String? = null,
    val tid: String? = null,
    val roomId: String? = null,
    var unreachableRetryCount: Int? = null,
    var notAnsweredRetryCount: Int? = null,
    val isNeedShowDialog: Boolean = false,
    val source: String? = null,
    val deliveryTaskId: String? = null,
    val callUuid: String? = UUID.randomUUID().toString(),
)
