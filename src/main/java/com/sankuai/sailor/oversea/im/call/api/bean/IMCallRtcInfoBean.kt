/*
 * Carries five nullable string fields (cuserID, duserID, roomId, clocale, dlocale) through Android
 * Parcels, with a nested Creator that rebuilds instances on the receiving side.
 */
package com.sankuai.sailor.oversea.im.call.api.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class IMCallRtcInfoBean(
    var cuserID: String?,
    var duserID: String?,
    var roomId: String?,
    var clocale: String?,
    var dlocale: String?
) : Parcelable {

    /**
     * Reads the strings in exactly the order writeToParcel writes them; because all five are
     * strings, swapping two would silently exchange their values instead of failing.
     */
    constructor(parcel: Parcel) : this(
        cuserID = parcel.readString(),
        duserID = parcel.readString(),
        roomId = parcel.readString(),
        clocale = parcel.readString(),
        dlocale = parcel.readString()
    )

    class RtcInfoBeanCreator : Parcelable.Creator<IMCallRtcInfoBean> {
        override fun createFromParcel(parcel: Parcel): IMCallRtcInfoBean {
            return IMCallRtcInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<IMCallRtcInfoBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null and readString returns it as null, so an unset field survives the
     * round trip unchanged.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cuserID)
        parcel.writeString(duserID)
        parcel.writeString(roomId)
        parcel.writeString(clocale)
        parcel.writeString(dlocale)
    }

    companion object {
        @JvmField
        val CREATOR = RtcInfoBeanCreator()
    }
}
