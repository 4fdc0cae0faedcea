/*
 * Accepts files whose name contains "wifi"; matching is case-sensitive, so "WiFi.log" is rejected.
 */
package com.dianping.nvtunnelkit.ext;

import java.io.File;
import java.io.FileFilter;

public final class WifiFileFilter implements FileFilter {
    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        return file.getName().contains("wifi");
    }
}
