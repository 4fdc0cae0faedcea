/*
 * Model base with one public isPresent flag that Parcel and archive paths don't carry: handle and
 * writeToParcel do nothing, and CREATOR builds a fresh BasicModel without reading the parcel, so
 * isPresent comes back false after a parcel round trip.
 */
package com.dianping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.ArchiveHandler;
import com.dianping.archive.ArchiveInput;
import com.google.gson.annotations.SerializedName;

public class BasicModel implements Parcelable, ArchiveHandler {
	public static final Parcelable.Creator<BasicModel> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel source) {
            return new BasicModel();
        }

        @Override
        public final Object[] newArray(int size) {
            return new BasicModel[size];
        }
    };
	/**
	 * Gson maps the JSON key isPresent onto this field.
	 */
	@SerializedName("isPresent")
	public boolean isPresent;

	public BasicModel() {
	}

	@Override
	public final void handle(ArchiveInput archivein) throws ArchiveException {
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
	}

	public BasicModel(int i) {
	}
}
