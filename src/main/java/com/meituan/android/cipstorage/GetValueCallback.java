/*
 * MMKV callback for MmkvStorage.getObject. On success it reads the object's file text and stores
 * the deserialized value in slot 0 of the caller's SparseArray, which getObject then returns.
 */
package com.meituan.android.cipstorage;

import android.util.SparseArray;

public final class GetValueCallback implements MMKV.ICallBack {
    public final String key;
    public final MmkvStorage owner;
    public final SparseArray resultArray;
    public final KeyValueConverter serializer;

    public GetValueCallback(MmkvStorage mmkvStorage, String key, SparseArray sparseArray, KeyValueConverter keyValueConverter) {
        this.owner = mmkvStorage;
        this.key = key;
        this.resultArray = sparseArray;
        this.serializer = keyValueConverter;
    }

    @Override
    public final void callback(boolean success) {
        if (success) {
            MmkvStorage mmkvStorage = this.owner;
            String objectText = MmkvStorage.readObjectText(mmkvStorage, this.key);
            // With no text the slot stays empty, so getObject falls back to its default, and the
            // primary directory is reported as missing.
            if (objectText != null) {
                this.resultArray.put(0, this.serializer.deserializeFromString(objectText));
            } else {
                CipsGlobals.reportMissingFile(mmkvStorage.primaryDir);
            }
        }
    }
}
