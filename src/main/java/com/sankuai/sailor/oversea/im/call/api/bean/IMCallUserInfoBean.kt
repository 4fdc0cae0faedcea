/*
 * Holds a nullable user ID and user signature as read-only values, and moves them through Android
 * Parcels.
 */
package com.sankuai.sailor.oversea.im.call.api.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class IMCallUserInfoBean(
    val userID: String?,
    val userSig: String?
) : Parcelable {
    /**
     * Rebuilds an instance by reading userID and then userSig, which mirrors the order used in
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        userID = parcel.readString(),
        userSig = parcel.readString()
    )

    class UserInfoBeanCreator : Parcelable.Creator<IMCallUserInfoBean> {
        override fun createFromParcel(parcel: Parcel): IMCallUserInfoBean {
            return IMCallUserInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<IMCallUserInfoBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both values may be null; writeString records null, so the reader gets null back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userID)
        parcel.writeString(userSig)
    }

    companion object {
        @JvmField
        val CREATOR = UserInfoBeanCreator()
    }
}
