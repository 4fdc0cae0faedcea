package com.sankuai.waimai.mach.manager_new;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.mss.net.TunnelResponseInfo;
import com.sankuai.waimai.mach.common.MachConfig;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.load.LoadError;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager.download.update.UpdateResponse;
import com.sankuai.waimai.mach.manager_new.config.LoaderConfig;
import com.sankuai.waimai.mach.manager_new.config.UpdateChecker;
import com.sankuai.waimai.mach.manager_new.gundam.BundleCallback;
import com.sankuai.waimai.mach.manager_new.gundam.BundleEntry;
import com.sankuai.waimai.mach.manager_new.gundam.GundamManager;
import com.sankuai.waimai.mach.manager_new.gundam.GundamUtils;
import com.sankuai.waimai.mach.manager_new.gundam.download.MPGundamPreloadRequest;
import com.sankuai.waimai.mach.manager_new.gundam.ioqueue.GundamLoadTask;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.mach.manager_new.ioq.BundleVersionComparator;
import com.sankuai.waimai.mach.model.data.PerfTimer;
import com.sankuai.waimai.machpro.bundle.BundleLoadOptions;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads Mach-Pro bundles by name. Each version is unpacked under the app's files, in
 * <bundle root>/<name>/<name>@<version> (BundlePaths), or in the same form in the Gundam store when the bundle
 * server's preload brought it (GundamManager); a load takes the newest stored version, or the
 * preset bundle when it is newer or nothing is stored; a bundle that is not stored is fetched from the bundle
 * server (handleLoadFailure). File work runs on the NetworkClient's thread, callbacks come on the main thread.
 * Loaded bundles are kept in memory until trimMemory.
 */
public final class BundleLoader {

    /** CacheException type of a bundle that is not stored (as GundamLoadTask reports it). */
    public static final int ERROR_NOT_STORED = 17810;

    private static volatile BundleLoader instance;

    private final NetworkClient networkClient = new NetworkClient();
    private final Map<String, MPBundle> loadedBundles = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The CDN settings of bundle downloads, set once at start (DaltaVoTask). */
    public volatile com.squareup.okhttp.Interceptor cdnConfig;
    private volatile LoaderConfig config;

    public static BundleLoader getInstance() {
        if (instance == null) {
            synchronized (BundleLoader.class) {
                if (instance == null) {
                    instance = new BundleLoader();
                }
            }
        }
        return instance;
    }

    /** Whether Mach's start has set the loader up (load). */
    public boolean isReady() {
        return config != null;
    }

    public LoaderConfig getConfig() {
        return config;
    }

    /**
     * Mach's start (SecureUtils.initMach): the bundle root is made and the update check of the
     * app's bundles begins; the step is marked on the start's timer.
     */
    public void load(Application application, MachConfig machConfig, PerfTimer perfTimer) {
        BundlePaths.prepare(true);
        LoaderConfig loaderConfig = new LoaderConfig(machConfig.machConfig);
        loaderConfig.start();
        config = loaderConfig;
        perfTimer.mark("mach_init_v2_bundle_loader");
    }

    public NetworkClient getNetworkClient() {
        return networkClient;
    }

    /** The client that downloads, moves and deletes bundle files; the same as getNetworkClient. */
    public NetworkClient getDownloader() {
        return networkClient;
    }

    public void setCdnConfig(com.squareup.okhttp.Interceptor config) {
        this.cdnConfig = config;
    }

    /** Drops the bundles kept in memory; they are read from disk again on the next load. */
    public void trimMemory() {
        loadedBundles.clear();
    }

    /** The newest stored version of the bundle, or null when none is stored. */
    public String getLocalVersion(String bundleName) {
        File dir = newestLocalDir(bundleName);
        return dir == null ? null : versionOf(dir);
    }

    public void loadBundle(String bundleName, int mode, BundleLoadOptions options, MachBundleManager.MPBundleCallback callback) {
        loadBundleWithPreset(bundleName, mode, callback, null, options);
    }

    /** Loads the newest stored version; the preset is used when it is newer or nothing is stored. */
    public void loadBundleWithPreset(final String bundleName, int mode, final MachBundleManager.MPBundleCallback callback,
            final MPBundle preset, BundleLoadOptions options) {
        final MachBundleManager.MachBundleCallback loadCallback = new MainThreadBundleCallback(this, callback, bundleName, options);
        networkClient.execute(new Runnable() {
            @Override
            public void run() {
                MPBundle bundle = findBundle(bundleName, preset);
                if (callback == null) {
                    return;
                }
                if (bundle != null) {
                    loadCallback.onSuccess(bundle);
                } else {
                    loadCallback.onFailure(new CacheException(ERROR_NOT_STORED));
                }
            }
        });
    }

    /**
     * A failed load (MainThreadBundleCallback): a bundle that is not stored is asked of the bundle server
     * (requestUpdate), then downloaded and loaded, its digests checked, through the Gundam manager; any other failure,
     * or a bundle the server does not list or fails to deliver, reaches the listener as it came, on the main thread.
     */
    public void handleLoadFailure(final String machId, BundleLoadOptions options,
            final MachBundleManager.MPBundleCallback listener, final CacheException e) {
        final BundleInfo info = e.getErrorType() == ERROR_NOT_STORED ? requestUpdate(machId) : null;
        if (info == null) {
            mainHandler.post(() -> listener.onFailure(e));
            return;
        }
        GundamManager.getInstance().fetchBundle(info, new BundleCallback() {
            @Override
            public void onSuccess(BundleEntry entry) {
                listener.onSuccess(entry.bundle);
            }

            @Override
            public void onFailure(BundleEntry entry) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Asks the bundle server for the bundle's current version: the update check, naming only this bundle. Null when
     * Mach's start has not set the loader up, the check fails or the answer does not list it. Blocks: runs on the
     * loader's thread.
     */
    public BundleInfo requestUpdate(String machId) {
        if (config == null || config.isEmpty() || TextUtils.isEmpty(machId)) {
            return null;
        }
        try {
            MPGundamPreloadRequest req = UpdateChecker.newRequest(GundamManager.getInstance().config);
            BundleInfo wanted = new BundleInfo();
            wanted.setMachId(machId);
            wanted.setBundleName(machId);
            req.bundles.add(wanted);
            UpdateResponse resp = GundamUtils.buildRetrofit().create(UpdateChecker.UpdateService.class)
                    .check(UpdateChecker.UPDATE_PATH, req).toBlocking().first();
            if (resp != null && resp.body != null && resp.body.getBundleList() != null) {
                for (BundleInfo info : resp.body.getBundleList()) {
                    if (machId.equals(info.getName())) {
                        return info;
                    }
                }
            }
        } catch (RuntimeException ex) {
            UpdateChecker.reportFailure(ex);
        }
        return null;
    }

    /** The CacheException a failed load carries; one of its error code when it carries none. */
    public static CacheException toCacheException(LoadError error) {
        CacheException exception = error.getException();
        return exception != null ? exception : new CacheException(error.getErrorCode());
    }

    /** The posted or delayed form of loadBundle (DelayedLoadTask, BackgroundLoadTask). */
    public static void loadWithCallback(BundleLoader manager, String bundleId, BundleLoadOptions options,
            MachBundleManager.MPBundleCallback callback) {
        manager.loadBundle(bundleId, 0, options, callback);
    }

    /** A worker's bundle is loaded like a page's, without a preset. */
    public void registerWorker(String bundleName, MachBundleManager.MPBundleCallback callback) {
        loadBundle(bundleName, 0, null, callback);
    }

    private MPBundle findBundle(String bundleName, MPBundle preset) {
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        File dir = newestLocalDir(bundleName);
        String version = dir == null ? null : versionOf(dir);
        if (preset != null && (version == null
                || ConvertUtils.compareVersions(preset.getBundleVersion(), version) > 0)) {
            return preset;
        }
        if (dir == null) {
            return null;
        }
        MPBundle cached = loadedBundles.get(bundleName);
        if (cached != null && TextUtils.equals(cached.getBundleVersion(), version)) {
            return cached;
        }
        MPBundle bundle;
        if (new File(dir, "meta.json").isFile()) {
            // A bundle with its files is read as a download is: its meta, style and code, each checked against the
            // meta's digests; one that fails the checks is deleted (GundamLoadTask) and counts as not stored.
            bundle = readStored(bundleName, version, dir);
            if (bundle == null) {
                return preset;
            }
        } else {
            bundle = new MPBundle();
            bundle.setBundleName(bundleName);
            bundle.setBundleId(BundlePaths.getBundleId(bundleName));
            bundle.setTemplateId(bundleName);
            bundle.setBundleVersion(version);
            bundle.setBundlePath(dir.getAbsolutePath());
        }
        bundle.setFromCache(true);
        loadedBundles.put(bundleName, bundle);
        return bundle;
    }

    private static MPBundle readStored(String bundleName, String version, File dir) {
        BundleInfo info = new BundleInfo();
        info.setBundleName(bundleName);
        info.setBundleVersion(version);
        BundleEntry entry = new BundleEntry();
        entry.info = info;
        TunnelResponseInfo tunnelInfo = new TunnelResponseInfo();
        tunnelInfo.setBundleInfo(info);
        try {
            GundamLoadTask task = new GundamLoadTask(tunnelInfo, entry);
            task.setStoreRoot(dir.getParentFile().getParent());
            task.execute();
            return entry.bundle;
        } catch (Exception e) {
            return null;
        }
    }

    private static File newestLocalDir(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        // Versions stored here and those the bundle server's preload put in the Gundam store (made by the preload's
        // GundamManager, on the main thread: without it, the store holds none).
        MPGundamStoreManager store = MPGundamStoreManager.instance;
        List<File> found = new ArrayList<>();
        for (String root : store == null ? new String[]{BundlePaths.getBundleRoot(false)}
                : new String[]{BundlePaths.getBundleRoot(false), store.getBundleDir()}) {
            File[] dirs = new File(root, bundleName).listFiles(
                    file -> file.isDirectory() && file.getName().startsWith(bundleName + "@"));
            if (dirs != null) {
                found.addAll(Arrays.asList(dirs));
            }
        }
        if (found.isEmpty()) {
            return null;
        }
        File[] versions = found.toArray(new File[0]);
        // The comparator sorts the newest version first.
        Arrays.sort(versions, new BundleVersionComparator());
        return versions[0];
    }

    private static String versionOf(File dir) {
        String name = dir.getName();
        return name.substring(name.indexOf('@') + 1);
    }
}
