package com.meituan.mtwebkit.internal.update.tasks;

import android.content.pm.PackageInfo;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.MTWebViewPackageManager;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.Task;

/**
 * Prepare the MTWebViewPackage and proactively trigger its loading
 */

public class WaitForMTWebViewLoadedTask extends Task {
    @Depend
    private CheckUpdateTask checkUpdateTask;

    @Override
    public final Object execute() throws Throwable {
        // already inited? fail
        if (MTWebViewPackageManager.getLoadedVersion() != -1) {
            // A loaded version of -1 means nothing is loaded yet.
            throw new IllegalStateException("MTWebView has been inited");
        }

        // fetch MTWebViewPackage to be loaded
        PackageInfo systemPackage = MTWebViewConfigManager.getPossiblePackageInfo();

        // wait for the update check to get MTWebViewPackage
        if (systemPackage == null) {
            // Blocks on the update check only when no package is present yet.
            checkUpdateTask.get();

            // inited in the meantime?
            if (MTWebViewPackageManager.getLoadedVersion() != -1) {
                throw new IllegalStateException("MTWebView has been inited");
            }

            // redo
            systemPackage = MTWebViewConfigManager.getPossiblePackageInfo();
        }

        // ok, package available
        if (systemPackage != null) {
            // proactively trigger loading
            MTWebViewPackageManager.preload();
        }

        // Null when the update check also produced no package; preload is skipped in that case.
        return systemPackage;
    }
}
