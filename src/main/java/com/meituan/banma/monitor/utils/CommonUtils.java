package com.meituan.banma.monitor.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonUtils {
    /** Copies the asset to dest, unless dest exists and replace is false. */
    public static void copyAssetToDevice(Context context, String assetName, File dest, boolean replace) throws IOException {
        if (dest.exists() && !replace) {
            return;
        }
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
