/*
 * Language and region catalogue holding, for each region, the locales it supports, along with all
 * locales and their display names, groups of mapped locales, and the city list. Every type here is
 * Serializable and Parcelable. The top-level Parcel layout is the region count, then each key
 * followed by its SupportLocale, then the locale, mapping and city lists in that order. The Parcel
 * constructor and readFromParcel repeat the same reads, so both must change whenever writeToParcel
 * changes.
 */
package com.rallavik.android.i18n.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.rallavik.android.i18n.client.model.city.CityInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class LanguageModel implements Serializable, Parcelable {
    public static final String DEFAULT_INIT_REGION = "INIT_REGION";
    public Map<String, SupportLocale> supportRegions;// 地区对应的语言列表
    public List<LocaleInfo> supportLocales;// 所有语言列表
    public List<LocaleMappingConfig> localeMappings;// 语言映射关系
    public List<CityInfo> cityList; // 所有城市

    @Keep
    public static class SupportLocale implements Serializable, Parcelable {
        public List<String> supportLocales;// 支持的语言列表

        public SupportLocale(Parcel in) {
            // A list written as null comes back as null rather than as an empty list.
            supportLocales = in.createStringArrayList();
        }

        public SupportLocale() {
        }

        public void readFromParcel(Parcel in) {
            supportLocales = in.createStringArrayList();
        }

        public static final Parcelable.Creator<SupportLocale> CREATOR = new Parcelable.Creator<SupportLocale>() {
            @Override
            public SupportLocale createFromParcel(Parcel in) {
                return new SupportLocale(in);
            }

            @Override
            public SupportLocale[] newArray(int size) {
                return new SupportLocale[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Mirrors the createStringArrayList reads in the Parcel constructor and
            // readFromParcel.
            parcel.writeStringList(supportLocales);
        }
    }

    @Keep
    public static class LocaleInfo implements Serializable, Parcelable {
        public String locale;// 语言
        public String localizedDisplayName;// 语言展示文段

        public LocaleInfo(Parcel in) {
            locale = in.readString();
            localizedDisplayName = in.readString();
        }

        public LocaleInfo() {
        }

        /**
         * Builds a new map on each call, with keys matching the field names; a null field still
         * produces an entry whose value is null.
         */
        public Map<String, String> convert2Map() {
            HashMap<String, String> localeInfoMap = new HashMap<String, String>();
            localeInfoMap.put("locale", locale);
            localeInfoMap.put("localizedDisplayName", localizedDisplayName);
            return localeInfoMap;
        }

        public void readFromParcel(Parcel in) {
            locale = in.readString();
            localizedDisplayName = in.readString();
        }

        public static final Parcelable.Creator<LocaleInfo> CREATOR = new Parcelable.Creator<LocaleInfo>() {
            @Override
            public LocaleInfo createFromParcel(Parcel in) {
                return new LocaleInfo(in);
            }

            @Override
            public LocaleInfo[] newArray(int size) {
                return new LocaleInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(locale);
            parcel.writeString(localizedDisplayName);
        }
    }

    /**
     * Rebuilds a whole model through the Parcel constructor.
     */
    public static final Parcelable.Creator<LanguageModel> CREATOR = new Parcelable.Creator<LanguageModel>() {
        @Override
        public LanguageModel createFromParcel(Parcel in) {
            return new LanguageModel(in);
        }

        @Override
        public LanguageModel[] newArray(int size) {
            return new LanguageModel[size];
        }
    };

    @Keep
    public static class LocaleMappingConfig implements Serializable, Parcelable {
        public List<String> locales;

        public LocaleMappingConfig(Parcel in) {
            locales = in.createStringArrayList();
        }

        public LocaleMappingConfig() {
            super();
        }

        public void readFromParcel(Parcel in) {
            locales = in.createStringArrayList();
        }

        public static final Creator<LocaleMappingConfig> CREATOR = new Creator<LocaleMappingConfig>() {
            @Override
            public LocaleMappingConfig createFromParcel(Parcel in) {
                return new LocaleMappingConfig(in);
            }

            @Override
            public LocaleMappingConfig[] newArray(int size) {
                return new LocaleMappingConfig[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeStringList(locales);
        }
    }

    public LanguageModel(Parcel in) {
        // For two regions the Parcel holds 2, key1, value1, key2, value2; the count also sets the
        // map's initial capacity.
        int size = in.readInt();
        this.supportRegions = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // Passing the nested class's own loader lets the platform find SupportLocale's
            // CREATOR.
            SupportLocale value = in.readParcelable(SupportLocale.class.getClassLoader());
            supportRegions.put(key, value);
        }
        // Each list is read back with the CREATOR matching its writeTypedList call; a list written
        // as null comes back null.
        this.supportLocales = in.createTypedArrayList(LocaleInfo.CREATOR);
        this.localeMappings = in.createTypedArrayList(LocaleMappingConfig.CREATOR);
        this.cityList = in.createTypedArrayList(CityInfo.CREATOR);
    }

    public LanguageModel() {
        super();
    }

    /**
     * Replaces every field of an existing object, reading in the same order as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        int size = in.readInt();
        this.supportRegions = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            SupportLocale value = in.readParcelable(SupportLocale.class.getClassLoader());
            supportRegions.put(key, value);
        }
        this.supportLocales = in.createTypedArrayList(LocaleInfo.CREATOR);
        this.localeMappings = in.createTypedArrayList(LocaleMappingConfig.CREATOR);
        this.cityList = in.createTypedArrayList(CityInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Requires supportRegions to be non-null, since its size is written first; the three lists
        // after it may be null.
        parcel.writeInt(supportRegions.size());
        for (Map.Entry<String, SupportLocale> entry : supportRegions.entrySet()) {
            parcel.writeString(entry.getKey());
            // Nested values are written with the same flags the outer call received.
            parcel.writeParcelable(entry.getValue(), flags);
        }
        parcel.writeTypedList(supportLocales);
        parcel.writeTypedList(localeMappings);
        parcel.writeTypedList(cityList);

    }
}
