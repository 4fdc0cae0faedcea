/*
 * Holds eleven optional string lists of image tag filters and can be passed between components as
 * a Parcelable. getHornConfigMap converts the lists into a map keyed by readable names such as
 * districtId or sizeLevel, leaving out any list that NetworkUtils2 reports as empty. writeToParcel
 * writes the lists in one fixed order, and both the parcel constructor and readFromParcel read
 * them back in that same order, so all three must change together.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.image;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.sankuai.sailor.infra.base.network.util.NetworkUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class ImageTagHornConfig implements Parcelable {
    /**
     * Required by Parcelable; createFromParcel delegates to the parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ImageTagHornConfig> CREATOR = new Parcelable.Creator<ImageTagHornConfig>() {
        @Override
        public final ImageTagHornConfig createFromParcel(Parcel parcel) {
            return new ImageTagHornConfig(parcel);
        }

        @Override
        public final ImageTagHornConfig[] newArray(int size) {
            return new ImageTagHornConfig[size];
        }
    };
    /**
     * Each list stays null until it is assigned or read from a parcel.
     */
    public List<String> picBucket;
    public List<String> picExtension;
    public List<String> picHost;
    public List<String> picSize;
    public List<String> picSizeLev;
    public List<String> picSpanLev;
    public List<String> slAppVer;
    public List<String> slCityId;
    public List<String> slCurPage;
    public List<String> slDistId;
    public List<String> slSysVer;

    public ImageTagHornConfig() {
    }

    public Map<String, List<String>> getHornConfigMap() {
        // The initial capacity of 11 matches the number of lists; each call builds a new map that
        // holds the same list objects, not copies of them.
        HashMap hashMap = new HashMap(11);
        // Example: with only slCityId and picHost set, the map has two entries, cityId and host.
        if (!NetworkUtils2.isEmpty(this.slDistId)) {
            hashMap.put("districtId", this.slDistId);
        }
        if (!NetworkUtils2.isEmpty(this.slCityId)) {
            hashMap.put("cityId", this.slCityId);
        }
        if (!NetworkUtils2.isEmpty(this.slAppVer)) {
            hashMap.put("appVersion", this.slAppVer);
        }
        if (!NetworkUtils2.isEmpty(this.slSysVer)) {
            hashMap.put("systemVersion", this.slSysVer);
        }
        if (!NetworkUtils2.isEmpty(this.slCurPage)) {
            hashMap.put("currentPage", this.slCurPage);
        }
        if (!NetworkUtils2.isEmpty(this.picHost)) {
            hashMap.put("host", this.picHost);
        }
        if (!NetworkUtils2.isEmpty(this.picSize)) {
            hashMap.put("size", this.picSize);
        }
        if (!NetworkUtils2.isEmpty(this.picBucket)) {
            hashMap.put("bucket", this.picBucket);
        }
        if (!NetworkUtils2.isEmpty(this.picExtension)) {
            hashMap.put("extension", this.picExtension);
        }
        if (!NetworkUtils2.isEmpty(this.picSizeLev)) {
            hashMap.put("sizeLevel", this.picSizeLev);
        }
        if (!NetworkUtils2.isEmpty(this.picSpanLev)) {
            hashMap.put("spanLevel", this.picSpanLev);
        }
        return hashMap;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Overwrites every field from the parcel in the same order as writeToParcel, so it must be
     * called on a parcel positioned at data written by that method.
     */
    public void readFromParcel(Parcel parcel) {
        this.slDistId = parcel.createStringArrayList();
        this.slCityId = parcel.createStringArrayList();
        this.slAppVer = parcel.createStringArrayList();
        this.slSysVer = parcel.createStringArrayList();
        this.slCurPage = parcel.createStringArrayList();
        this.picHost = parcel.createStringArrayList();
        this.picSize = parcel.createStringArrayList();
        this.picBucket = parcel.createStringArrayList();
        this.picExtension = parcel.createStringArrayList();
        this.picSizeLev = parcel.createStringArrayList();
        this.picSpanLev = parcel.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order is the parcel layout, from slDistId first to picSpanLev last; a null list is
        // written as a null marker and read back as null by createStringArrayList.
        parcel.writeStringList(this.slDistId);
        parcel.writeStringList(this.slCityId);
        parcel.writeStringList(this.slAppVer);
        parcel.writeStringList(this.slSysVer);
        parcel.writeStringList(this.slCurPage);
        parcel.writeStringList(this.picHost);
        parcel.writeStringList(this.picSize);
        parcel.writeStringList(this.picBucket);
        parcel.writeStringList(this.picExtension);
        parcel.writeStringList(this.picSizeLev);
        parcel.writeStringList(this.picSpanLev);
    }

    /**
     * Performs the same reads as readFromParcel, at construction time for the CREATOR.
     */
    public ImageTagHornConfig(Parcel parcel) {
        this.slDistId = parcel.createStringArrayList();
        this.slCityId = parcel.createStringArrayList();
        this.slAppVer = parcel.createStringArrayList();
        this.slSysVer = parcel.createStringArrayList();
        this.slCurPage = parcel.createStringArrayList();
        this.picHost = parcel.createStringArrayList();
        this.picSize = parcel.createStringArrayList();
        this.picBucket = parcel.createStringArrayList();
        this.picExtension = parcel.createStringArrayList();
        this.picSizeLev = parcel.createStringArrayList();
        this.picSpanLev = parcel.createStringArrayList();
    }
}
