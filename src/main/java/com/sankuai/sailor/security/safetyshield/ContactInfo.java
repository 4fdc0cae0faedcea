/*
 * Parcelable holder for a picked contact's name and phone, plus a flagged boolean. writeToParcel
 * and CREATOR must handle the fields in the same order: name, phone, then flagged as a single
 * byte.
 */
package com.sankuai.sailor.security.safetyshield;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactInfo implements Parcelable {
    public String name;
    public String phone;
    public boolean flagged;

    // 构造方法
    public ContactInfo(String name, String phone) {
        this.name = name;
        this.phone = phone;
        this.flagged = false;
    }

    /**
     * Used by CREATOR, which fills the fields; until then they are null and false.
     */
    public ContactInfo() {
    }

    public final String getName() {
        return name;
    }

    public final String getPhone() {
        return phone;
    }

    // 序列化支持
    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            ContactInfo contact = new ContactInfo();
            contact.name = in.readString();
            contact.phone = in.readString();
            // Any non-zero byte reads back as true, and writeToParcel writes only 1 or 0.
            contact.flagged = in.readByte() != 0;
            return contact;
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(phone);
        parcel.writeByte((byte) (flagged ? 1 : 0));
    }
}
