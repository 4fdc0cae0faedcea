/*
 * Supplies the default clear-all-storage implementation. It hands the caller's callback, wrapped
 * in a ClearStorageCallback, to CIPSStrategy's active clean, which decides when completion is
 * reported.
 */
package com.meituan.msi.api.storage;

import androidx.annotation.NonNull;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.msi.addapter.storage.ClearAppAllStorageParam;
import com.meituan.msi.addapter.storage.IClearAppAllStorage;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback;

public class StorageOverrideApi implements IClearAppAllStorage {

    @MsiApiDefaultImpl
    @Override
    public final void clearAppAllStorage(@NonNull ClearAppAllStorageParam param, @NonNull ApiCallback context) {
        // The param argument is never read, so nothing in the request changes what gets cleared.
        CIPSStrategy.onActiveClean(new ClearStorageCallback(context));
    }
}
