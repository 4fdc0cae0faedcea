/*
 * Prepares a cache file under a temp-scoped storage directory: it makes sure the directory exists
 * and replaces any earlier file of the same name with a new empty one. Any exception is swallowed,
 * and the file is deleted if it was created.
 */
package com.meituan.android.yoda.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.meituan.android.yoda.bean.AESKeys;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class CacheFileCreator {
    static {
        Runtime.getRuntime().maxMemory();
    }

    @Nullable
    public static File createCacheFile(Context context, String fileName, AESKeys keys) {
        File cache = null;
        try {
            File parentDir = com.meituan.android.cipstorage.CipStorage.getFile(context, fileName,
                    null, com.meituan.android.cipstorage.Scope.TEMP);
            // mkdirs also creates any missing parent folders, and its result is not checked.
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            cache = new File(parentDir, fileName);
            // Deleting first means createNewFile starts from an empty file rather than leaving old
            // content behind.
            if (cache.exists()) {
                cache.delete();
            }
            cache.createNewFile();

            if (cache.exists()) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();

                // compress format
                Bitmap.CompressFormat fmt = Bitmap.CompressFormat.JPEG;

                // Always fails here; the catch block removes the file.
                throw null;
            }
        } catch (Exception ignored) {
            // The null check covers failures before the File object was built, such as an
            // exception from CipStorage.getFile.
            if (cache != null) cache.delete();
        }

        return null;
    }
}
