/*
 * Loads the service region, selected region and actual region values from a CipStorage store into
 * one RegionData object and shares it through a process-wide instance. The constructor does all
 * the reading: it initialises I18nBiz, opens the store with the push context, copies each key into
 * data and then sets both ready flags. Nothing in this class writes back to the store. The getters
 * only return what data holds at the time of the call.
 */
package com.sankuai.sailor.baseadapter.commons.statics;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassRegionSource;

import java.util.Objects;

/**
 * 定责服务区域数据缓存.
 */
public final class LxRegionStore {
    private static final String TAG = "MTPT.Lx";
    private static final String STORE_NAME = "sailor_lx_region_city";

    /**
     * Store keys. The constructor reads KEY_SERVICE_REGION_SOURCE as an integer and every other
     * key as a string, with "" as the string default.
     */
    private static final String KEY_SERVICE_REGION = "sailor_lx_region";
    private static final String KEY_SERVICE_CITY_LEVEL = "sailor_lx_city_id";
    private static final String KEY_SERVICE_REGION_SOURCE = "sailor_lx_region_source";
    private static final String KEY_SELECTED_REGION = "sailor_lx_selected_region";
    private static final String KEY_SELECTED_LEAF_CITY_ID = "sailor_lx_selected_leaf_city_id";
    private static final String KEY_ACTUAL_REGION = "sailor_lx_actual_region";
    private static final String KEY_ACTUAL_LEAF_CITY_ID = "sailor_lx_actual_leaf_city_id";

    /**
     * Returns InstanceHolder.INSTANCE. The storage read in the constructor therefore runs on the
     * first getInstance call, when the holder class is initialised.
     */
    public static LxRegionStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The reference is final, but callers can reassign every RegionData field, and the getters
     * return those new values.
     */
    public final RegionData data;

    public LxRegionStore() {
        I18nBiz.init(TAG);
        final CipStorage cipStorageCenter = CipStorage.getInstance(PushLogger.getContext(), STORE_NAME);
        data = new RegionData();
        data.region = cipStorageCenter.getString(KEY_SERVICE_REGION, "");
        data.cityId = cipStorageCenter.getString(KEY_SERVICE_CITY_LEVEL, "");
        // A missing source key yields -1, which is passed to fromCode unchanged.
        // I18nCompassRegionSource decides what that maps to.
        data.regionSource = I18nCompassRegionSource.fromCode(cipStorageCenter.getInteger(KEY_SERVICE_REGION_SOURCE, -1));
        data.selectedRegion = cipStorageCenter.getString(KEY_SELECTED_REGION, "");
        data.selectedLeafCityId = cipStorageCenter.getString(KEY_SELECTED_LEAF_CITY_ID, "");
        // Both ready flags become true right after loading, even when no key was stored. True
        // means the values were loaded from storage, not that they are non-empty.
        data.regionReady = true;
        data.actualRegion = cipStorageCenter.getString(KEY_ACTUAL_REGION, "");
        data.actualLeafCityId = cipStorageCenter.getString(KEY_ACTUAL_LEAF_CITY_ID, "");
        data.cityReady = true;
    }

    /**
     * @return 缓存的actualLeafCityId
     */
    public final String getActualLeafCityId() {
        // Returns the stored value, "" when the key was never written, or whatever a caller has
        // since assigned to data.
        return data.actualLeafCityId;
    }

    /**
     * @return 缓存的actualRegion
     */
    public final String getActualRegion() {
        return data.actualRegion;
    }

    /**
     * 数据类.
     */
    public static final class RegionData {
        /**
         * 定责服务区
         * */
        public String region = "";
        /**
         * 定责服务区的cityId
         * */
        public String cityId = "";
        /**
         * 定责服务区的来源
         * */
        public I18nCompassRegionSource regionSource = null;
        /**
         * 选择的region
         */
        public String selectedRegion = "";
        /**
         * 选择的leaf city id
         */
        public String selectedLeafCityId = "";
        /**
         * 实际的region
         */
        public String actualRegion = "";
        /**
         * 实际的leaf city id
         */
        public String actualLeafCityId = "";
        /**
         * 定责服务区值是否就绪.
         * */
        public Boolean regionReady = false;
        /**
         * 定责服务区cityId值是否就绪.
         * */
        public Boolean cityReady = false;

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || RegionData.class != o.getClass()) {
                return false;
            }
            final RegionData data = (RegionData) o;
            // Every String field is dereferenced here, so each must be non-null on this object
            // for equals to return normally; regionSource may be null.
            return region.equals(data.region)
                    && cityId.equals(data.cityId)
                    && Objects.equals(regionSource, data.regionSource)
                    && selectedRegion.equals(data.selectedRegion)
                    && selectedLeafCityId.equals(data.selectedLeafCityId)
                    && actualRegion.equals(data.actualRegion)
                    && actualLeafCityId.equals(data.actualLeafCityId)
                    && regionReady == data.regionReady
                    && cityReady == data.cityReady;
        }

        /**
         * Hashes only the six String fields and leaves out regionSource and the two flags. Equal
         * objects still get equal hashes, because equals compares all of these fields.
         */
        @Override
        public final int hashCode() {
            return Objects.hash(region, cityId, selectedRegion, selectedLeafCityId,
                    actualRegion, actualLeafCityId);
        }
    }

    /**
     * Lazy-holder singleton: the JVM builds INSTANCE once, thread-safely, while it initialises
     * this class.
     */
    public static final class InstanceHolder {
        public static final LxRegionStore INSTANCE = new LxRegionStore();
    }

}
