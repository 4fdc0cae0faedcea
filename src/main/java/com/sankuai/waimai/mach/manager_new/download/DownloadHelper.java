package com.sankuai.waimai.mach.manager_new.download;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.mach.manager_new.common.FileSizeUtils;

import java.io.File;

/**
 * Where downloads go: in debug mode a bundle is unpacked at its plain path under the bundle root
 * (name/name@version) and loaded from there; downloads wait in temp files of the cache folder.
 */
public final class DownloadHelper {
    public static boolean isDebugMode;

    private DownloadHelper() {
    }

    public static String getBundlePath(BundleInfo info) {
        return BundlePaths.getBundleFilePath(info);
    }

    /** Deletes the download temp files ("daltavo-gundam-*.bundle") left in the cache folder. */
    public static void clearTempFiles() {
        File[] files = FileSizeUtils.getTempDir(PushLogger.getContext()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("daltavo-gundam-") && file.getName().endsWith(".bundle")) {
                    FileSizeUtils.deleteFile(file);
                }
            }
        }
    }
}
