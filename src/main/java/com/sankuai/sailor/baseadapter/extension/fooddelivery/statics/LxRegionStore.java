/*
 * Gives the process one snapshot of the region and city selection. The snapshot is read from the
 * sailor_lx_region_city CipStorage when the singleton is first requested, and the code here does
 * not reload it. getInstance creates the store through the holder class, the constructor fills
 * config from the stored keys, and getActualRegion returns the cached located country code.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.statics;

import com.dianping.base.push.pushservice.ApplicationContextHolder;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassRegionSource;

import java.util.Objects;

public final class LxRegionStore {
    /**
     * Filled once by the constructor. Missing keys fall back to empty strings, so getActualRegion
     * returns an empty string rather than null when nothing was stored.
     */
    public final RegionConfig config;

    public LxRegionStore() {
        I18nBiz.registerTag("MTPT.Lx");
        // 加载持久化缓存
        CipStorage sp = CipStorage.getInstance(ApplicationContextHolder.getContext(), "sailor_lx_region_city");
        config = new RegionConfig();
        config.region = sp.getString("sailor_lx_region", "");
        config.cityId = sp.getString("sailor_lx_city_id", "");
        // A missing key reads as -1, and that value is passed to I18nCompassRegionSource.fromCode
        // unchanged.
        config.regionSource = I18nCompassRegionSource.fromCode(sp.getInt("sailor_lx_region_source", -1));
        config.selectedRegion = sp.getString("sailor_lx_selected_region", "");
        config.selectedLeafCityId = sp.getString("sailor_lx_selected_leaf_city_id", "");
        // isRegionSet 与 isCityLocked 不读取缓存，直接置为 true
        config.isRegionSet = Boolean.TRUE;
        config.actualRegion = sp.getString("sailor_lx_actual_region", "");
        config.actualLeafCityId = sp.getString("sailor_lx_actual_leaf_city_id", "");
        config.isCityLocked = Boolean.TRUE;
    }

    /**
     * INSTANCE is built when InstanceHolder is first initialised. The JVM does that once, on first
     * access, so the constructor and its storage reads run a single time.
     */
    public static LxRegionStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final String getActualRegion() {
        return config.actualRegion;
    }

    public static final class InstanceHolder {
        public static final LxRegionStore INSTANCE = new LxRegionStore();
    }

    public static final class RegionConfig {
        /**
         * 国家 code
         */
        public String region = "";
        /**
         * 城市 ID
         */
        public String cityId = "";
        /**
         * region 来源
         */
        public I18nCompassRegionSource regionSource = null;
        /**
         * native 城市选择国家 code
         */
        public String selectedRegion = "";
        /**
         * native 城市选择城市 ID
         */
        public String selectedLeafCityId = "";
        /**
         * 实际定位国家 code
         */
        public String actualRegion = "";
        /**
         * 实际定位城市 ID
         */
        public String actualLeafCityId = "";
        /**
         * 国家是否已设置为有效地区
         */
        public Boolean isRegionSet = false;
        /**
         * 城市是否已锁定
         */
        public Boolean isCityLocked = false;

        public RegionConfig() {
        }

        /**
         * Compares all nine fields. The string fields of this object must be non-null, because
         * equals is called on them directly.
         */
        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (other != null && RegionConfig.class == other.getClass()) {
                RegionConfig region = (RegionConfig) other;
                return this.region.equals(region.region) &&
                        this.cityId.equals(region.cityId) &&
                        Objects.equals(this.regionSource, region.regionSource) &&
                        this.selectedRegion.equals(region.selectedRegion) &&
                        this.selectedLeafCityId.equals(region.selectedLeafCityId) &&
                        this.actualRegion.equals(region.actualRegion) &&
                        this.actualLeafCityId.equals(region.actualLeafCityId) &&
                        this.isRegionSet == region.isRegionSet &&
                        this.isCityLocked == region.isCityLocked;
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            // Hashes only the six string fields. Equal objects share those values, so the hash
            // stays consistent with equals; regionSource and the two flags do not affect it.
            return Objects.hash(region, cityId, selectedRegion, selectedLeafCityId, actualRegion, actualLeafCityId);
        }
    }
}
