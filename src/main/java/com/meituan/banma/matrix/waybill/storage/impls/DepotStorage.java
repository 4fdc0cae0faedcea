/*
 * Holds depot detection data in its own CipStorage file under "matrix:depot:" and adds no keys
 * beyond those BaseIotStorage manages.
 */
package com.meituan.banma.matrix.waybill.storage.impls;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.waybill.storage.BaseIotStorage;

public class DepotStorage extends BaseIotStorage {
    @Override
    public CipStorage getStorage() {
        if (storageCenter == null) {
            storageCenter = CipStorage.getInstance(MatrixBaseInit.appContext(), 2, "banma_matrix_iot_depot_storage");
        }
        return storageCenter;
    }

    @Override
    public String namespace() {
        return "matrix:depot:";
    }

    /**
     * Only delegates, so removing a task item clears just the entries the base class manages.
     */
    @Override
    public void remove(long taskItemId) {
        super.remove(taskItemId);
    }

}
