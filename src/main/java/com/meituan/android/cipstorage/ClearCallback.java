/*
 * MmkvStorage.release hands this to MMKV as its callback. When called, it deletes the owner's
 * primary and secondary directories without looking at the boolean it receives.
 */
package com.meituan.android.cipstorage;

public final class ClearCallback implements MMKV.ICallBack {
    public final MmkvStorage owner;

    public ClearCallback(MmkvStorage mmkvStorage) {
        this.owner = mmkvStorage;
    }

    @Override
    public final void callback(boolean z) {
        MmkvStorage mmkvStorage = this.owner;
        FileUtils2.deletePath(mmkvStorage.primaryDir);
        FileUtils2.deletePath(mmkvStorage.secondaryDir);
    }
}
