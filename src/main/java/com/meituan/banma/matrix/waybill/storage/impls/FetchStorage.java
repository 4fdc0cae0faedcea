/*
 * Stores fetch-stage detection data for a waybill in its own CipStorage file. Beyond the shared
 * fields, it records the system arrival time and the first "arrive" and "fetch" click times, each
 * as a decimal string under a prefix followed by the waybill id. The getters parse these with -1
 * as the fallback, and remove clears all three keys after the base entries.
 */
package com.meituan.banma.matrix.waybill.storage.impls;

import androidx.profileinstaller.ModuloAndPrefix;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.waybill.storage.BaseIotStorage;
import com.sankuai.common.utils.NumberUtils;

public class FetchStorage extends BaseIotStorage {
    private static final String NAMESPACE_SYSTEM_ARRIVE_TIME = "time:system_arrive";
    private static final String NAMESPACE_FIRST_CLICK_ARRIVE_TIME = "time:first_click_arrive";
    private static final String NAMESPACE_FIRST_CLICK_FETCH_TIME = "time:first_click_fetch";

    public long getFirstClickArriveTime(long waybillId) {
        // For example, waybill 7 reads the key "time:first_click_arrive7".
        return NumberUtils.parseLong(get(NAMESPACE_FIRST_CLICK_ARRIVE_TIME + waybillId), -1L);
    }

    public long getFirstClickFetchTime(long waybillId) {
        return NumberUtils.parseLong(get(NAMESPACE_FIRST_CLICK_FETCH_TIME + waybillId), -1L);
    }

    @Override
    public CipStorage getStorage() {
        // The store is opened on the first call and cached in the inherited storageCenter field.
        if (storageCenter == null) {
            storageCenter = CipStorage.getInstance(MatrixBaseInit.appContext(), 2, "banma_matrix_iot_fetch_storage");
        }
        return storageCenter;
    }

    public long getSystemArriveTime(long waybillId) {
        return NumberUtils.parseLong(get(NAMESPACE_SYSTEM_ARRIVE_TIME + waybillId), -1L);
    }

    @Override
    public String namespace() {
        return "matrix:fetch:";
    }

    @Override
    public void remove(long waybillId) {
        // Clears the base entries first, then each of the three time keys, built with the same
        // concatenation the getters use.
        super.remove(waybillId);
        remove(NAMESPACE_FIRST_CLICK_ARRIVE_TIME + waybillId);
        remove(NAMESPACE_FIRST_CLICK_FETCH_TIME + waybillId);
        remove(NAMESPACE_SYSTEM_ARRIVE_TIME + waybillId);
    }

    /**
     * All three setters build the key with ModuloAndPrefix.prefixed from the id and the prefix,
     * and store the timestamp as String.valueOf.
     */
    public void saveFirstClickArriveTime(long waybillId, long timestamp) {
        save(ModuloAndPrefix.prefixed(waybillId, NAMESPACE_FIRST_CLICK_ARRIVE_TIME), String.valueOf(timestamp));
    }

    public void saveFirstClickFetchTime(long waybillId, long timestamp) {
        save(ModuloAndPrefix.prefixed(waybillId, NAMESPACE_FIRST_CLICK_FETCH_TIME), String.valueOf(timestamp));
    }

    public void saveSystemArriveTime(long waybillId, long timestamp) {
        save(ModuloAndPrefix.prefixed(waybillId, NAMESPACE_SYSTEM_ARRIVE_TIME), String.valueOf(timestamp));
    }


}
