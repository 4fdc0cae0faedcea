/*
 * Builds the set of file paths to check, but only when a boolean config flag is on; the flag
 * defaults to false. The first path lies in the app's external files directory, when there is one.
 * The second lies in a named directory under the external storage root. Both paths end in the same
 * configured file name. Any failure gives the empty set.
 */
package com.alvotia.internal;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.collections.EmptySet;
import kotlin.collections.builders.i;
import kotlin.io.FilesKt;

public final class ScanPathProvider {
    public final JsonConfig prefs;

    public ScanPathProvider(JsonConfig jsonConfig) {
        prefs = jsonConfig;
    }

    public Set<String> getScanDirectories() {
        boolean enabled = prefs.getBoolean((String) ConfigKeys3.scanEnabledKeyLazy.getValue(), false);
        Set empty = EmptySet.INSTANCE;
        if (!enabled) {
            return empty;
        }
        Object result = null;
        try {
            i paths = kotlin.collections.b0.b();
            result = paths;
            Context context = AppContext.context;
            // Used before the SDK context is set, this throws; the catch below turns that into the
            // empty set rather than an exception for the caller.
            if (context == null) {
                throw new NullPointerException("Using SDK context before initialization");
            }
            File externalFilesDir = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable; in that case
            // only the path under the external storage root is added.
            if (externalFilesDir != null) {
                paths.add(new File(externalFilesDir, (String) ConfigKeys3.scanFileNameLazy.getValue()).getAbsolutePath());
            }
            File fileA = FilesKt.resolve(Environment.getExternalStorageDirectory(), (String) ConfigKeys3.scanDirNameLazy.getValue());
            paths.add(new File(fileA, (String) ConfigKeys3.scanFileNameLazy.getValue()).getAbsolutePath());
            kotlin.collections.b0.a(paths);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // Example: flag on and no context gives the empty set; flag on with storage available
        // gives both absolute paths; flag off returns before any path is built.
        return (Set) (!(result instanceof kotlin.Result.Failure) ? result : empty);
    }
}
