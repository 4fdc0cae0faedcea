/*
 * Holds the process-wide state for stored bundles: a CipStorage table of serialized entries,
 * in-memory maps of local and loaded entries, bundle and preset directories, and the cleanup size
 * limit. getInstance builds it lazily with double-checked locking on the volatile instance field.
 * The constructor resolves an environment-specific bundle directory. When MachUtils reports
 * enabled, it also registers a process lifecycle observer that runs a CleanGundamBundlesTask on a
 * dedicated executor. saveBundle and loadBundle both go through GundamBundleSerializer, keyed by
 * each entry's bundleKey.
 */
package com.sankuai.waimai.mach.manager_new.gundam.store;

import androidx.camera.camera2.internal.StringAndListSteps;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.cipstorage.Scope;
import com.sankuai.waimai.mach.manager_new.NetworkClient;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.meituan.switchtestenv.DevOnekeySwitchTestEnv;
import com.sankuai.waimai.mach.manager_new.BundleLoader;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.mach.manager_new.gundam.BundleEntry;
import com.sankuai.waimai.mach.manager_new.gundam.GundamUtils;
import com.sankuai.waimai.mach.utils.MachUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

public final class MPGundamStoreManager {
    /**
     * Volatile so a thread taking the unlocked fast path in getInstance sees a fully constructed
     * manager.
     */
    public static volatile MPGundamStoreManager instance;
    public final CipStorage storage;
    public final GundamBundleSerializer serializer = new GundamBundleSerializer();
    /**
     * Entries known on disk, keyed by bundleKey; the cleanup task fills it when empty and removes
     * deleted entries.
     */
    public final ConcurrentHashMap<String, BundleEntry> localBundles = new ConcurrentHashMap();
    public final ConcurrentHashMap<String, BundleEntry> loadedBundles = new ConcurrentHashMap();
    /**
     * Running total of file sizes removed by cleanup; nothing shown here ever resets it.
     */
    public volatile AtomicLong deletedSize;
    public final ExecutorService cleanExecutor;
    /**
     * Starts true and is cleared on the first background event, so each manager schedules at most
     * one clean.
     */
    public boolean needsClean;
    /**
     * Compared against FileSizeUtils.getSize of bundleDir by the cleanup task.
     */
    public final long maxSize;
    public final String bundleDir;
    public final NetworkClient downloader;
    public final String presetBundleDir;
    public final String rootDir;

    public MPGundamStoreManager() {
        this.deletedSize = new AtomicLong();
        this.needsClean = true;
        this.maxSize = 100L;
        this.cleanExecutor = JarvisExecutors.createUnboundedExecutor("CleanGundamBundles");
        this.storage = CipStorage.getStorage(PushLogger.getContext(), 2, "gundam_bundles");
        this.downloader = BundleLoader.getInstance().getDownloader();
        String separator = File.separator;
        // Yields a relative path such as "bundles/<env>" using the platform separator, so each
        // environment keeps its own bundles.
        String envPath = "bundles" + separator + GundamUtils.resolveEnvironment(DevOnekeySwitchTestEnv.getCurrentEnvName(PushLogger.getContext()));
        this.bundleDir = CipStorage.getDir(PushLogger.getContext(), "gundam", envPath, Scope.BUNDLES).getAbsolutePath();
        this.rootDir = BundlePaths.getBundleRoot(true);
        this.presetBundleDir = CipStorage.getDir(PushLogger.getContext(), "gundam", StringAndListSteps.concat("preset_bundles", separator), Scope.PRESET_BUNDLES).getAbsolutePath();
        if (MachUtils.isEnabled()) {
            // Without this observer nothing in this class ever schedules cleanup.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
                // Cleans the stored bundles once, the first time the app goes to the background.
                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                public void onBackground() {
                    if (MPGundamStoreManager.this.needsClean) {
                        MPGundamStoreManager.this.needsClean = false;
                        CleanGundamBundlesTask task = new CleanGundamBundlesTask(MPGundamStoreManager.this);
                        MPGundamStoreManager.this.cleanExecutor.execute(task);
                    }
                }
            });
        }
    }

    public static MPGundamStoreManager getInstance() {
        if (instance == null) {
            synchronized(MPGundamStoreManager.class) {
                // Checked again under the lock so two threads that both saw null do not each build
                // a manager.
                if (instance == null) {
                    instance = new MPGundamStoreManager();
                }
            }
        }

        return instance;
    }

    public final void clearLoadedBundles() {
        this.loadedBundles.clear();
    }

    public final BundleEntry loadBundle(String key) {
        // Returns null when the key is absent or the stored JSON fails to deserialize.
        return (BundleEntry)this.storage.get(key, this.serializer, null);
    }

    /**
     * Returns the live map, so callers' changes affect the manager's state directly.
     */
    public final ConcurrentHashMap<String, BundleEntry> getLocalBundles() {
        return this.localBundles;
    }

    public final String getBundleDir() {
        return this.bundleDir;
    }

    public final String getPresetBundleDir() {
        return this.presetBundleDir;
    }

    public final String getRootDir() {
        return this.rootDir;
    }

    public final ConcurrentHashMap<String, BundleEntry> getLoadedBundles() {
        return this.loadedBundles;
    }

    public final void saveBundle(BundleEntry entry) {
        String key = entry.bundleKey;
        // Stored under bundleKey, the same key the cleanup task uses to remove the record.
        this.storage.put(key, entry, this.serializer, null);
    }
}
