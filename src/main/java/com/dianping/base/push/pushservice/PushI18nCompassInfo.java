/*
 * Parcelable carrier for the push i18n settings: a region, three URLs, an app id and a city id.
 * The region is read elsewhere as the default country for push reports. All six fields are public
 * strings that are written and read in one fixed order.
 */
package com.dianping.base.push.pushservice;

import android.os.Parcel;
import android.os.Parcelable;

public class PushI18nCompassInfo implements Parcelable {
    /**
     * Reads the fields in the exact order writeToParcel writes them: region, ipFetchUrl,
     * medusaUrl, commonUrl, appId, cityId. Reordering either side without the other swaps values
     * between fields.
     */
    public static final Creator<PushI18nCompassInfo> CREATOR = new Creator() {
        public final PushI18nCompassInfo createFromParcel(Parcel parcel) {
            PushI18nCompassInfo info = new PushI18nCompassInfo();
            info.region = parcel.readString();
            info.ipFetchUrl = parcel.readString();
            info.medusaUrl = parcel.readString();
            info.commonUrl = parcel.readString();
            info.appId = parcel.readString();
            info.cityId = parcel.readString();
            return info;
        }

        public final PushI18nCompassInfo[] newArray(int size) {
            return new PushI18nCompassInfo[size];
        }
    };
    public String appId;
    public String cityId;
    public String commonUrl;
    public String ipFetchUrl;
    public String medusaUrl;
    public String region;

    public PushI18nCompassInfo() {
    }

    public PushI18nCompassInfo(int marker) {
    }

    /**
     * Unset fields print as null; for example, region "sg" with nothing else set gives
     * PushI18nCompassInfo{region='sg', ipFetchUrl='null', medusaUrl='null', commonUrl='null',
     * appId='null', cityId='null'}.
     */
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PushI18nCompassInfo");
        builder.append("{");
        builder.append("region='");
        builder.append(this.region);
        builder.append("', ");
        builder.append("ipFetchUrl='");
        builder.append(this.ipFetchUrl);
        builder.append("', ");
        builder.append("medusaUrl='");
        builder.append(this.medusaUrl);
        builder.append("', ");
        builder.append("commonUrl='");
        builder.append(this.commonUrl);
        builder.append("', ");
        builder.append("appId='");
        builder.append(this.appId);
        builder.append("', ");
        builder.append("cityId='");
        builder.append(this.cityId);
        builder.append("'}");
        return builder.toString();
    }

    /**
     * Must keep the same field order as CREATOR.createFromParcel.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.region);
        parcel.writeString(this.ipFetchUrl);
        parcel.writeString(this.medusaUrl);
        parcel.writeString(this.commonUrl);
        parcel.writeString(this.appId);
        parcel.writeString(this.cityId);
    }

    @Override
    public final int describeContents() {
        // Only strings are written and no file descriptors, so no content flags are reported.
        return 0;
    }
}
