/*
 * Holds four location type attributes (a numeric locType, a mock flag, a DR flag and a mockType)
 * with getters and setters, and moves them across Android Parcels. writeToParcel and the Parcel
 * constructor must agree on one field order: int, byte, byte, int. NaviLocation and NaviRouteNode
 * each keep an instance of it as their location type info.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class NaviLocTypeInfo implements Parcelable {

    @Keep
    /**
     * 定位结果的 type
     */
    private int locType = 0;

    /**
     * 是否是模拟挂引导获取到的数据
     */
    @Keep
    private boolean isMock = false;

    /**
     * 是否是DR点
     */
    @Keep
    private boolean isDr = false;

    /**
     * 模拟挂类型
     */
    @Keep
    private int mockType = 0;

    /**
     * Leaves every field at its default: locType 0, both flags false and mockType 0;
     * NaviLocation's MtLocation constructor starts from this state.
     */
    public NaviLocTypeInfo() {
    }

    public NaviLocTypeInfo(int locType, boolean isMock, boolean isDr, int mockType) {
        this.locType = locType;
        this.isMock = isMock;
        this.isDr = isDr;
        this.mockType = mockType;
    }

    public int getLocType() {
        return locType;
    }

    public boolean getIsMock() {
        return isMock;
    }

    public boolean getIsDr() {
        return isDr;
    }

    public int getMockType() {
        return mockType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public void setIsMock(boolean isMock) {
        this.isMock = isMock;
    }

    public void setIsDr(boolean isDr) {
        this.isDr = isDr;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    @Override
    public String toString() {
        return "NaviLocTypeInfo{" +
                "locType=" + locType +
                ", isMock=" + isMock +
                ", isDr=" + isDr +
                ", mockType=" + mockType +
                '}';
    }

    /**
     * Reads locType, isMock, isDr and mockType in the order writeToParcel writes them; any nonzero
     * byte reads as true, so a written 1 becomes true.
     */
    public NaviLocTypeInfo(Parcel in) {
        this.locType = in.readInt();
        this.isMock = in.readByte() != 0;
        this.isDr = in.readByte() != 0;
        this.mockType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.locType);
        // Each flag is written as one byte, 1 for true and 0 for false, which the Parcel
        // constructor turns back into a boolean.
        dest.writeByte((byte) (isMock ? 1 : 0));
        dest.writeByte((byte) (isDr ? 1 : 0));
        dest.writeInt(this.mockType);
    }

    /**
     * Android builds instances from a Parcel through this static CREATOR, which delegates to the
     * Parcel constructor.
     */
    public static final Creator<NaviLocTypeInfo> CREATOR = new Creator<NaviLocTypeInfo>() {
        @Override
        public NaviLocTypeInfo createFromParcel(Parcel source) {
            return new NaviLocTypeInfo(source);
        }

        @Override
        public NaviLocTypeInfo[] newArray(int size) {
            return new NaviLocTypeInfo[size];
        }
    };

}
