package com.meituan.android.cipstorage;

import android.text.TextUtils;

import java.io.File;

public final class WriteCallback implements MMKV.ICallBack {
    public final String primaryPath;
    public final String secondaryPath;
    public final KeyValueConverter serializer;
    public final Object t;
    public final boolean[] succ;

    public WriteCallback(boolean[] zArr, String str, KeyValueConverter keyValueConverter, Object obj, String str2) {
        this.succ = zArr;
        this.primaryPath = str;
        this.serializer = keyValueConverter;
        this.t = obj;
        this.secondaryPath = str2;
    }

    @Override
    public final void callback(boolean z) {
        if (z) {
            this.succ[1] = FileStorageUtils.writeText(CipsGlobals.context, this.primaryPath, this.serializer.serializeAsString(this.t));
            if (!TextUtils.equals(this.primaryPath, this.secondaryPath)) {
                FileUtils2.deleteFile(new File(this.secondaryPath));
            }
        }
    }
}
