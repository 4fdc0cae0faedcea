/*
 * Keeps delivery-stage detection data in its own CipStorage file and adds the waybill's first
 * "deliver" click time to the shared fields.
 */
package com.meituan.banma.matrix.waybill.storage.impls;

import androidx.profileinstaller.ModuloAndPrefix;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.waybill.storage.BaseIotStorage;
import com.sankuai.common.utils.NumberUtils;

public class DeliveryStorage extends BaseIotStorage {
    private static final String NAMESPACE_FIRST_CLICK_DELIVER_TIME = "time:first_click_deliver";

    public long getFirstClickDeliverTime(long waybillId) {
        // The key is the prefix with the id appended, so waybill 42 reads
        // "time:first_click_deliver42"; -1 is passed as the fallback when the stored string is
        // parsed.
        return NumberUtils.parseLong(get(NAMESPACE_FIRST_CLICK_DELIVER_TIME + waybillId), -1L);
    }

    @Override
    public CipStorage getStorage() {
        // The store is opened on the first call and kept in the inherited storageCenter field for
        // later calls.
        if (storageCenter == null) {
            storageCenter = CipStorage.getInstance(MatrixBaseInit.appContext(), 2, "banma_matrix_iot_delivery_storage");
        }
        return storageCenter;
    }

    @Override
    public String namespace() {
        return "matrix:delivery:";
    }

    @Override
    public void remove(long waybillId) {
        // Clears the shared per-waybill entries first, then the click-time key, built the same way
        // as in the getter.
        super.remove(waybillId);
        remove(NAMESPACE_FIRST_CLICK_DELIVER_TIME + waybillId);
    }

    public void saveFirstClickDeliverTime(long waybillId, long timestamp) {
        // The key comes from ModuloAndPrefix.prefixed with the id and the prefix, and the
        // timestamp is stored as its decimal string.
        save(ModuloAndPrefix.prefixed(waybillId, NAMESPACE_FIRST_CLICK_DELIVER_TIME), String.valueOf(timestamp));
    }
}
