/*
 * Reports storage facts as nullable values: total and available bytes of the data partition,
 * creation times of two directories, whether external storage is emulated, and whether a
 * configured file exists on external storage. Each method catches every Throwable and returns
 * null, so null means unknown or unsupported rather than false or zero.
 */
package com.alvotia.internal;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;

public final class StorageInfo2 {

    public static Long getTotalStorageBytes() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Total bytes are block count times block size. For example, 1,000,000 blocks of 4,096
            // bytes give 4,096,000,000.
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Throwable ignore) {
            return null;
        }
    }

    public static Long getAvailableStorageBytes() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Uses the blocks available to apps, which can be fewer than the free blocks.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Throwable ignore) {
            return null;
        }
    }

    public static Long getDownloadCacheCreationTime() {
        // Gated on an SDK check against level O, since java.nio.file is used below.
        if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.O, 0, 2)) {
            try {
                Path openArchivePath = Paths.get(Environment.getDownloadCacheDirectory().getPath());
                FileTime fileTime = Files.readAttributes(openArchivePath, BasicFileAttributes.class).creationTime();
                // Returns null when the creation time is null, when reading throws, or when the
                // SDK check fails.
                if (fileTime != null) {
                    return fileTime.toMillis();
                }
            } catch (Throwable ignore) { }
        }

        return null;
    }

    @SuppressWarnings("deprecation")
    public static Boolean isExternalStorageEmulated() {
        try {
            return Environment.isExternalStorageEmulated();
        } catch (Throwable ignore) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static Boolean doesExternalFileExist() {
        // The SDK check here is against level P, using a different pair of arguments from the
        // creation-time methods.
        if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 0, Build.VERSION_CODES.P, 1)) {
            try {
                String externalStoragePath = Environment.getExternalStorageDirectory().toString();
                // Joins the external root, a directory name and a file name from ConfigKeys3 with
                // the platform separator.
                String filePath = externalStoragePath + File.separatorChar
                        + ConfigKeys3.directoryName() + File.separatorChar
                        + ConfigKeys3.fileName();
                // Gives false when the file is missing. Null comes only from the SDK check failing
                // or the lookup throwing.
                return new File(filePath).exists();
            } catch (Throwable ignore) { }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    public static Long getExternalStorageCreationTime() {
        // Same steps as getDownloadCacheCreationTime, but applied to the external storage root.
        if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, Build.VERSION_CODES.O, 0, 2)) {
            try {
                Path openArchivePath = Paths.get(Environment.getExternalStorageDirectory().getPath());
                FileTime fileTime = Files.readAttributes(openArchivePath, BasicFileAttributes.class).creationTime();
                if (fileTime != null) {
                    return fileTime.toMillis();
                }
            } catch (Throwable ignore) { }
        }

        return null;
    }
}
