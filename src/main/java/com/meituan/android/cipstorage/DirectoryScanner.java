/*
 * Builds a map from file name to a fresh StorageStats2 by scanning the primary and secondary
 * roots, plus their alternate roots when those differ as strings. Keys are bare file names, so
 * equal names under different roots or subdirectories share one entry.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DirectoryScanner {
    public static Map collectFileKeys() {
        HashMap fileKeys = new HashMap<>();
        scanDirectory(new File(PathUtils.primaryRoot), true, fileKeys);
        scanDirectory(new File(PathUtils.secondaryRoot), false, fileKeys);
        // Comparing the path strings keeps the same root from being scanned twice.
        if (!TextUtils.equals(PathUtils.primaryRoot, PathUtils.altPrimaryRoot)) {
            File file = new File(PathUtils.altPrimaryRoot);
            scanDirectory(file, true, fileKeys);
        }
        if (!TextUtils.equals(PathUtils.secondaryRoot, PathUtils.altSecondaryRoot)) {
            scanDirectory(new File(PathUtils.altSecondaryRoot), false, fileKeys);
        }
        return fileKeys;
    }

    // Registers every file name found one level below the given directory.
    public static void scanDirectory(File dir, boolean primary, Map fileKeys) {
        File[] entries = dir.listFiles();
        int length = entries == null ? 0 : entries.length;
        for (int i = 0; i < length; i++) {
            File entry = entries[i];
            String name = entry.getName();
            if (!"common".equals(name)) {
                "".equals(name);
            }
            File[] entryFiles = entry.listFiles();
            int entryFileCount = entryFiles == null ? 0 : entryFiles.length;
            for (int j = 0; j < entryFileCount; j++) {
                String fileName = entryFiles[j].getName();
                if (fileKeys.get(fileName) == null) {
                    fileKeys.put(fileName, new StorageStats2());
                }
            }
        }
    }
}
