package com.meituan.android.loader;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads native libraries (type 1) and assets (type 2) that are delivered after install into the app's
 * files/dynloader folder. Nothing here fetches files: a file is available once it lies in that folder,
 * and a download request reports at once which of the asked files are there.
 */
public final class DynLoader {
    public static final int TYPE_LIB = 1;
    public static final int TYPE_ASSETS = 2;

    public static volatile Context context;
    public static final List<DynLoaderListener> pendingListeners = new ArrayList<>();

    private DynLoader() {
    }

    /** Marks the loader initialised and runs the listeners that waited for it. */
    public static void init(Context appContext) {
        List<DynLoaderListener> listeners;
        synchronized (pendingListeners) {
            context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
            listeners = new ArrayList<>(pendingListeners);
            pendingListeners.clear();
        }
        for (DynLoaderListener listener : listeners) {
            listener.onInitFinish();
        }
    }

    /** Runs the listener now when initialised, else once {@link #init} runs. */
    public static void registerInitListener(String biz, DynLoaderListener listener) {
        synchronized (pendingListeners) {
            if (context == null) {
                pendingListeners.add(listener);
                return;
            }
        }
        listener.onInitFinish();
    }

    public static void runAfterInit(String biz, DynLoaderListener listener) {
        registerInitListener(biz, listener);
    }

    public static File getFile(Context ctx, String name, int type) {
        File dir = new File(ctx.getFilesDir(), "dynloader");
        return new File(dir, type == TYPE_LIB ? "lib" + name + ".so" : name);
    }

    public static boolean available(Context ctx, String name, int type) {
        return ctx != null && name != null && !name.contains("../") && getFile(ctx, name, type).isFile();
    }

    public static boolean available(String name, int type) {
        return available(context, name, type);
    }

    /** Loads the delivered library, or the one packed in the APK when none was delivered. */
    public static boolean load(String name) {
        try {
            if (available(name, TYPE_LIB)) {
                System.load(getFile(context, name, TYPE_LIB).getAbsolutePath());
            } else {
                System.loadLibrary(name);
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Reports at once whether every asked file is available: no download source is set. */
    public static void toggleDownload(DynDownloadCallback callback, DynParams params, boolean force) {
        Set<String> ready = new HashSet<>();
        boolean all = true;
        for (int type = TYPE_LIB; type <= TYPE_ASSETS; type++) {
            List<?> names = type == TYPE_LIB ? params.getSoFileParams() : params.getAssetsFileParams();
            if (names == null) {
                continue;
            }
            for (Object name : names) {
                if (available(String.valueOf(name), type)) {
                    ready.add(String.valueOf(name));
                } else {
                    all = false;
                }
            }
        }
        if (callback == null) {
            return;
        }
        if (callback instanceof DynDownloadListener) {
            ((DynDownloadListener) callback).onDownloaded(new DynDownloadResult(ready));
        }
        if (all) {
            callback.onDynDownloadSuccess();
        } else {
            callback.onDynDownloadFailure();
        }
    }
}
