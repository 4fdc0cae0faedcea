/*
 * Carries any object across a Parcel by delegating to a Transfer that TransferManager chooses for
 * it. Writing puts down a presence flag, then the Transfer's class name, then the object's data;
 * createFromParcel reads them back in the same order. Null data is written as the flag alone.
 */
package com.android.meituan.multiprocess;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.meituan.multiprocess.exception.ErrorMessages;
import com.android.meituan.multiprocess.transfer.Transfer;
import com.android.meituan.multiprocess.transfer.TransferManager;

public class WrapperParcelable implements Parcelable {
    public static final Parcelable.Creator<WrapperParcelable> CREATOR = new Parcelable.Creator() {

        @Override
        public final Object createFromParcel(Parcel parcel) {
            WrapperParcelable wrapperParcelable = new WrapperParcelable();
            // A flag of 1 means a Transfer name and data follow; any other value leaves data null.
            if (parcel.readInt() == 1) {
                // The Transfer class name is read before the data, matching the order used in
                // writeToParcel.
                wrapperParcelable.data = TransferManager.readFromParcel(parcel.readString(), parcel);
            }
            return wrapperParcelable;
        }

        @Override
        public final Object[] newArray(int i) {
            return new WrapperParcelable[i];
        }
    };
    public Object data;

    public WrapperParcelable() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final Object getData() {
        return this.data;
    }

    public WrapperParcelable(Object obj) {
        this.data = obj;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Object obj = this.data;
        if (obj != null) {
            // If no Transfer handles the object's type, writing fails with
            // IllegalArgumentException and the class name in the message.
            Transfer transfer = TransferManager.getTransfer(obj);
            if (transfer != null) {
                parcel.writeInt(1);
                parcel.writeString(transfer.getClass().getName());
                transfer.writeToParcel(obj, parcel);
                return;
            }
            throw new IllegalArgumentException(ErrorMessages.unsupportedType(this.data.getClass().getName()));
        }
        parcel.writeInt(0);
    }
}
