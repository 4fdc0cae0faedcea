/*
 * Holds a nullable list of channel strings and two call counters, and carries them through Android
 * Parcels. writeToParcel writes the list and then the two ints, and the Parcel constructor reads
 * them back in that same order, so the two must change together.
 */
package com.sankuai.sailor.oversea.im.call.api.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class IMCallChannelBean(
    var channelList: List<String>? = null,
    var callFailedCount: Int = 0,
    var noAnswerCount: Int = 0
) : Parcelable {

    /**
     * A list written as null by writeStringList comes back as null from createStringArrayList, so
     * channelList keeps its nullness.
     */
    constructor(parcel: Parcel) : this(
        channelList = parcel.createStringArrayList(),
        callFailedCount = parcel.readInt(),
        noAnswerCount = parcel.readInt()
    )

    class ChannelBeanCreator : Parcelable.Creator<IMCallChannelBean> {
        override fun createFromParcel(parcel: Parcel): IMCallChannelBean {
            return IMCallChannelBean(parcel)
        }

        override fun newArray(size: Int): Array<IMCallChannelBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 declares that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(channelList)
        parcel.writeInt(callFailedCount)
        parcel.writeInt(noAnswerCount)
    }

    companion object {
        @JvmField
        val CREATOR = ChannelBeanCreator()
    }
}
