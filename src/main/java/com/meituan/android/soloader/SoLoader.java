package com.meituan.android.soloader;

import android.content.Context;

import com.meituan.android.loader.DynLoader;

import java.io.File;
import java.util.List;

/**
 * The app's native library loader: a library delivered by DynLoader is loaded from its file, else
 * the one packed in the APK. Failures are thrown to the caller.
 */
public final class SoLoader {

    private static volatile Context context;

    private SoLoader() {
    }

    public static void init(Context appContext) {
        if (context == null && appContext != null) {
            context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        }
    }

    public static void loadSo(String name) {
        Context ctx = context != null ? context : DynLoader.context;
        if (DynLoader.available(ctx, name, DynLoader.TYPE_LIB)) {
            File file = DynLoader.getFile(ctx, name, DynLoader.TYPE_LIB);
            System.load(file.getAbsolutePath());
        } else {
            System.loadLibrary(name);
        }
    }

    /** Loads the libraries the named one needs first, in the given order, then the library. */
    public static void loadLibraryWithDependencies(String name, List<String> dependencies) {
        if (dependencies != null) {
            for (String dependency : dependencies) {
                loadSo(dependency);
            }
        }
        loadSo(name);
    }
}
