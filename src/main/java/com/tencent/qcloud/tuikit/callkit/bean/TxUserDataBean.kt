/*
 * Holds per-call user data: locale, user id, order details, call id, and the local and remote user
 * types. The object is converted to and from JSON with Gson. Parsing returns null for null or
 * empty input and for any parse error. User types are stored as plain ints that match UserType
 * values.
 */
package com.tencent.qcloud.tuikit.callkit.bean

import androidx.annotation.Keep
import com.google.gson.Gson

/**
 * 用户自定义数据Bean类
 * 用于传递用户类型和订单信息的实体类
 */
@Keep
data class TxUserDataBean(
    val currentLocale: String?,
    val userId: String?,
    val orderInfo: OrderInfo?,
    val callUuid: String?,
    val userType: Int = UserType.UNKNOWN.value,
    val remoteUserType: Int = UserType.UNKNOWN.value
) {
    /**
     * 转换为JSON字符串
     */
    fun toJsonString(): String = Gson().toJson(this)

    companion object {
        /**
         * 从JSON字符串解析创建TxUserDataBean对象
         * @param json JSON字符串
         * @return TxUserDataBean对象，解析失败返回null
         */
        fun fromJsonString(json: String?): TxUserDataBean? {
            return try {
                if (json.isNullOrEmpty()) return null

                // Gson does not run the Kotlin constructor here, so type fields missing from the
                // JSON come out as 0, which matches UNKNOWN.
                Gson().fromJson(json, TxUserDataBean::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 用户类型枚举
     */
    enum class UserType(val value: Int, val desc: String) {
        /**
         * value is the int stored in userType and remoteUserType; desc is a display label.
         */
        UNKNOWN(0, "未知"),
        CUSTOMER(1, "用户"),
        COURIER(2, "骑手"),
        BUSINESS(3, "商家")
    }

    /**
     * 订单信息
     */
    @Keep
    data class OrderInfo(
        val orderId: String? = null,
        val userName: String? = null,
        val shopName: String? = null,
        val seq: String? = null
    )
}
