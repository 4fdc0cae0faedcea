/*
 * MMKV callback for MmkvStorage.putObject. On success it writes the serialized value to the
 * primary file and records that write's result in succ[1], which putObject reads.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import java.io.File;

public final class WriteCallback implements MMKV.ICallBack {
    public final String primaryPath;
    public final String secondaryPath;
    public final KeyValueConverter serializer;
    public final Object t;
    public final boolean[] succ;

    public WriteCallback(boolean[] succ, String primaryPath, KeyValueConverter serializer, Object value, String secondaryPath) {
        this.succ = succ;
        this.primaryPath = primaryPath;
        this.serializer = serializer;
        this.t = value;
        this.secondaryPath = secondaryPath;
    }

    @Override
    public final void callback(boolean success) {
        if (success) {
            this.succ[1] = FileStorageUtils.writeText(CipsGlobals.context, this.primaryPath, this.serializer.serializeAsString(this.t));
            // The secondary copy is then deleted, even if the write failed, so readObjectText
            // cannot fall back to stale text. When both paths are equal, the fresh file is kept.
            if (!TextUtils.equals(this.primaryPath, this.secondaryPath)) {
                FileUtils2.deleteFile(new File(this.secondaryPath));
            }
        }
    }
}
