/*
 * Reads the app's historical process-exit records from ActivityManager and maps each one into a
 * list, using a limit and a flag read from JSON config. When the SDK check fails it returns null
 * instead.
 */
package com.alvotia.internal;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;

import androidx.core.location.PackageExitReasons;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ExitInfoCollector {
    public static final String FLAG_KEY = (String) ConfigKeys3.exitInfoFlagKey.getValue();
    public static final String LIMIT_KEY = (String) ConfigKeys3.exitInfoLimitKey.getValue();
    public final Context context;
    public final JsonConfig config;
    public final ActivityManager activityManager;
    public final MemoryInfoConverter memoryInfoConverter;

    public ExitInfoCollector(Context context, JsonConfig jsonConfig) {
        this.context = context;
        this.config = jsonConfig;
        this.activityManager = (ActivityManager) context.getSystemService("activity");
        this.memoryInfoConverter = new MemoryInfoConverter();
    }

    public final ArrayList collect() {
        ArrayList list;
        // ApplicationExitInfo exists only from API 30, which is the threshold passed here; callers
        // must handle a null result, not just an empty list.
        if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 30, 0, 2)) {
            boolean enabled = this.config.getBoolean(FLAG_KEY, false);
            // The limit defaults to 10 and the flag to false when the config lacks their keys.
            int limit = this.config.getInt(10, LIMIT_KEY);
            ExitInfoOptions options = new ExitInfoOptions(limit, enabled);
            ExitInfoFormatter formatter = new ExitInfoFormatter();
            ExitInfoMapper mapper = new ExitInfoMapper(options, formatter);
            Iterable iterable = PackageExitReasons.historicalExitReasons(this.activityManager, this.context.getPackageName());
            // Sized to the record count when the iterable is a collection, else to 10.
            list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (ApplicationExitInfo info : (Iterable<ApplicationExitInfo>) iterable) {
                list.add(mapper.map(info));
            }
        } else {
            list = null;
        }
        return list;
    }
}
