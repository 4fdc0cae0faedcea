/*
 * Parcelable holder of a status int, a byte array and an extra int. The Parcel constructor and
 * writeToParcel use the same order (int, byte array, int), which must stay in step between them
 * and with the remote side.
 */
package com.obdarel.sdk.pri_mini;

import android.os.Parcel;
import android.os.Parcelable;

public class Herbaceous implements Parcelable {

    public final int status;
    public final byte[] payload;
    public final int extra;

    public Herbaceous(Parcel in) {
        status = in.readInt();
        payload = in.createByteArray();
        extra = in.readInt();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(status);
        out.writeByteArray(payload);
        out.writeInt(extra);
    }

    @Override
    public final int describeContents() { return 0; }
}
