/*
 * Decides when the low frequency and storage check modes may be turned off, based on the package
 * directories of each host. startDelayedChecks starts a ModeResetRunnable for each enabled mode,
 * and that runnable calls isNotLockedByOthers before switching its mode off. isNotLockedByOthers
 * scans every package directory under every host. A non-current directory passes if a file lock on
 * it succeeds or if it is named in the mode's persisted directory set. The current directory
 * passes if its package is not in use or if it is in that set. setModeEnabled keeps those
 * persisted sets in step with the modes' flags.
 */
package com.meituan.mtwebkit.internal.update.mode;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.mtwebkit.internal.MTWebViewAppUtils;
import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.MTWebViewPackageManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/**
 * A helper class to handle mode checks.
 */
public final class UpdateModeHelper {
    /**
     * Name of the package directory that is not put through the file lock test.
     */
    public static final String lockFileName = MTWebViewAppUtils.getCurrentPackageDirName();

    public static void cleanCipsStorage() {
        CIPSStrategy.isActiveCleanEnabled();
    }

    public static void cleanCipsCache() {
        CIPSStrategy.isActiveCleanEnabled();
    }

    public static void cleanAllCips() {
        CIPSStrategy.isActiveCleanEnabled();
        CIPSStrategy.isActiveCleanEnabled();
    }

    /**
     * Starts a delayed task for each enabled mode that turns the mode off again.
     */
    public static void startDelayedChecks() {
        // Each enabled mode gets its own single-thread executor, which its runnable shuts down
        // when finished; with both modes on, two executors run side by side.
        if (MTWebViewConfigManager.isLowFreqMode()) {
            ScheduledExecutorService service = com.sankuai.android.jarvis.Jarvis.newSingleThreadScheduledExecutor("LowFreqAndStorageCheckUpdate");
            service.execute(new ModeResetRunnable(true, service));
        }
        if (MTWebViewConfigManager.isStorageCheckMode()) {
            ScheduledExecutorService service = com.sankuai.android.jarvis.Jarvis.newSingleThreadScheduledExecutor("LowFreqAndStorageCheckUpdate");
            service.execute(new ModeResetRunnable(false, service));
        }
    }

    public static boolean cleanIfNeeded() {
        if (MTWebViewConfigManager.isStorageCleanEnabled()) {
            CIPSStrategy.isActiveCleanEnabled();
        }
        return false;
    }

    /**
     * Returns false as soon as one directory fails its test, and true when there are no host
     * names. isLowFreqMode picks which persisted directory set counts as kept.
     */
    public static boolean isNotLockedByOthers(boolean isLowFreqMode) {
        Set<String> hosts = MTWebViewPackageManager.getHostNames();
        boolean result = true;
        if (hosts == null) {
            return true;
        }
        for (String host : hosts) {
            File hostDir = MTWebViewPackageManager.getHostDir(host);
            // Hosts whose directory is missing or is not a directory are skipped, as are hosts
            // whose listing returns null.
            if (!hostDir.exists() || !hostDir.isDirectory()) {
                continue;
            }
            File[] packageDirs = hostDir.listFiles();
            if (packageDirs == null) {
                continue;
            }
            for (File packageDir : packageDirs) {
                boolean shouldKeep;
                if (isLowFreqMode) {
                    shouldKeep = MTWebViewConfigManager.getLowFreqModeDirNames().contains(packageDir.getName());
                } else {
                    shouldKeep = MTWebViewConfigManager.getStorageCheckModeDirNames().contains(packageDir.getName());
                }
                // The current package directory skips the lock test and is judged only by the
                // check further below.
                if (lockFileName.equals(packageDir.getName())) {
                    // The current package directory skips the file lock test.
                } else {
                    try (RandomAccessFile raf = new RandomAccessFile(packageDir, "rw")) {
                        // tryLock returns null when another program holds an overlapping lock. A
                        // lock that is acquired is released at once, so the test leaves no lock
                        // behind and the directory passes. An IOException is handled the same way
                        // as a lock that was not acquired.
                        FileLock lock = raf.getChannel().tryLock();
                        if (lock != null) {
                            lock.release();
                            continue;
                        }
                    } catch (IOException e) {
                    }
                    // Lock not acquired: only a directory kept by the mode is accepted.
                    if (shouldKeep) {
                        continue;
                    }
                }

                // Reached only by the current directory, or by a non-current one that failed both
                // tests; the name check is false for the latter, so it always sets false. For
                // example, if the current package is in use and its name is not in the mode's set,
                // the current directory also yields false.
                if (lockFileName.equals(packageDir.getName())
                        && (!MTWebViewPackageManager.isCurrentPackageInUse() || shouldKeep)) {
                    continue;
                }
                result = false;
                // break leaves only the inner loop, so the remaining hosts are still listed, but
                // result stays false.
                break;
            }
        }
        return result;
    }

    /**
     * Adds the given name to each mode's set if that mode is enabled, otherwise removes it.
     *
     * @param mode the name to add or remove
     */
    public static void setModeEnabled(String mode) {
        // Low frequency mode
        Set<String> lowFreqModes = MTWebViewConfigManager.getLowFreqModeDirNames();
        // The same name is added to or removed from both sets, each according to its own mode
        // flag; with low frequency on and storage check off, it ends up only in the low frequency
        // set.
        if (MTWebViewConfigManager.isLowFreqMode()) {
            lowFreqModes.add(mode);
        } else {
            lowFreqModes.remove(mode);
        }
        MTWebViewConfigManager.setLowFreqModeDirNames(lowFreqModes);

        // Storage check mode
        Set<String> storageCleanModes = MTWebViewConfigManager.getStorageCheckModeDirNames();
        if (MTWebViewConfigManager.isStorageCheckMode()) {
            storageCleanModes.add(mode);
        } else {
            storageCleanModes.remove(mode);
        }
        MTWebViewConfigManager.setStorageCheckModeDirNames(storageCleanModes);
    }
}
