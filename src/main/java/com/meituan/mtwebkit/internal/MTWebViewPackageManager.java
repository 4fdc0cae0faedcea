package com.meituan.mtwebkit.internal;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The MTWebView kernel packages on disk: files/mtwebview/HOST/PACKAGE, one folder per host app
 * that downloaded packages and one per package version.
 */
public final class MTWebViewPackageManager {

    private MTWebViewPackageManager() {
    }

    public static File getPackagesRoot() {
        Context context = MTWebViewAppUtils.getContext();
        return new File(context.getFilesDir(), "mtwebview");
    }

    /**
     * The hosts with a package folder; empty when nothing was downloaded.
     */
    public static Set<String> getHostNames() {
        Set<String> hosts = new HashSet<>();
        File[] dirs = getPackagesRoot().listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    hosts.add(dir.getName());
                }
            }
        }
        return hosts;
    }

    public static File getHostDir(String host) {
        return new File(getPackagesRoot(), host);
    }

    /**
     * Whether this process runs a kernel package; it runs the system WebView (no package is
     * loaded), so never.
     */
    public static boolean isCurrentPackageInUse() {
        return false;
    }
}
