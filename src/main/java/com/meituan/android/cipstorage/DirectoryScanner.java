package com.meituan.android.cipstorage;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DirectoryScanner {
    public static Map collectFileKeys() {
        HashMap hashMap = new HashMap<>();
        scanDirectory(new File(PathUtils.primaryRoot), true, hashMap);
        scanDirectory(new File(PathUtils.secondaryRoot), false, hashMap);
        if (!TextUtils.equals(PathUtils.primaryRoot, PathUtils.altPrimaryRoot)) {
            File file = new File(PathUtils.altPrimaryRoot);
            scanDirectory(file, true, hashMap);
        }
        if (!TextUtils.equals(PathUtils.secondaryRoot, PathUtils.altSecondaryRoot)) {
            scanDirectory(new File(PathUtils.altSecondaryRoot), false, hashMap);
        }
        return hashMap;
    }

    // Registers every file name found one level below the given directory.
    public static void scanDirectory(File file, boolean z, Map map) {
        File[] listFiles = file.listFiles();
        int length = listFiles == null ? 0 : listFiles.length;
        for (int i2 = 0; i2 < length; i2++) {
            File file2 = listFiles[i2];
            String name = file2.getName();
            if (!"common".equals(name)) {
                "".equals(name);
            }
            File[] listFiles2 = file2.listFiles();
            int i = listFiles2 == null ? 0 : listFiles2.length;
            for (int i3 = 0; i3 < i; i3++) {
                String name2 = listFiles2[i3].getName();
                if (map.get(name2) == null) {
                    map.put(name2, new StorageStats2());
                }
            }
        }
    }
}
