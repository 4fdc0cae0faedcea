package com.meituan.android.mrn.engine;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * The MRN bundles installed in the app's files: each unpacked in its folder {@code mrn_dio/<name>_<version>}
 * (names are {@code rn_<biz>_<entry>}). Work that needs the bundles runs on the manager's thread once its
 * store is ready.
 */
public final class MRNBundleManager {
    private static MRNBundleManager instance;
    private final Context application;
    private final File root;
    private final ExecutorService worker = JarvisExecutors.createExecutor("mrn-bundle");

    private MRNBundleManager(Context context) {
        this.application = context;
        this.root = getBundleRoot(context);
        worker.execute(root::mkdirs);
    }

    /** The manager of the application's bundles (one a process, made anew only for another application). */
    public static synchronized MRNBundleManager createInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new MRNBundleManager(application);
        }
        return instance;
    }

    static File getBundleRoot(Context context) {
        return new File(context.getFilesDir(), "mrn_dio");
    }

    /** Runs the task on the manager's thread, after the store is ready and after the tasks given before it. */
    public void executeWhenBaseInitialized(Runnable task) {
        worker.execute(task);
    }

    /**
     * The installed bundle of that name and version; with no version, the newest installed one. Null when none
     * is installed.
     */
    public BundleConfig getBundle(String name, String version) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File[] folders = root.listFiles();
        BundleConfig found = null;
        for (File folder : folders == null ? new File[0] : folders) {
            String folderName = folder.getName();
            int split = folderName.lastIndexOf('_');
            if (!folder.isDirectory() || split <= 0 || !name.equals(folderName.substring(0, split))) {
                continue;
            }
            String folderVersion = folderName.substring(split + 1);
            if (TextUtils.isEmpty(version) ? found == null || compareVersions(folderVersion, found.version) > 0
                    : version.equals(folderVersion)) {
                found = new BundleConfig(name, folderVersion, folder.getPath());
            }
        }
        return found;
    }

    /** Dotted versions compared part by part as numbers ("1.10.0" after "1.9.2"). */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long l = i < left.length && left[i].matches("\\d+") ? Long.parseLong(left[i]) : 0;
            long r = i < right.length && right[i].matches("\\d+") ? Long.parseLong(right[i]) : 0;
            if (l != r) {
                return Long.compare(l, r);
            }
        }
        return 0;
    }
}
