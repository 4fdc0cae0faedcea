/*
 * Keeps responses in two layers, a 100-entry in-memory LruCache over a DiskLruCache. Both layers
 * are keyed by the MD5 hex of the cache key. If the disk cache cannot be opened, diskCache stays
 * null and the store works from memory only. read tries memory first and then disk, and disk hits
 * are not copied into memory. write updates memory before disk, so the memory copy exists even
 * when the disk write fails.
 */
package com.dianping.nvnetwork.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.camera.camera2.internal.StringAndListSteps;

import com.jakewharton.disklrucache.DiskLruCache;
import com.dianping.nvtunnelkit.utils.ContextUtils;
import com.meituan.android.cipstorage.CipStorage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CacheStore {
    public DiskLruCache diskCache;
    public LruCache<String, CacheEntry> memoryCache;

    public static CacheStore create(Context context, String suite) {
        String suffix = ContextUtils.getDirectorySuffix(context);
        File directory = CipStorage.getStorageFile(context, !TextUtils.isEmpty(suffix) ? StringAndListSteps.concat("dpplatform_shark", suffix) : "dpplatform_shark", suite);
        CacheStore cacheStore = new CacheStore();
        try {
            // Each disk entry has four values: 0 is the write time, 1 the headers, 2 the body
            // length and 3 the body; the size limit is 10 × 1024 × 1024 = 10,485,760 bytes.
            cacheStore.diskCache = DiskLruCache.open(directory, 1, 4, 10L * 1024 * 1024);
        } catch (IOException e) {
            e.getMessage();
            cacheStore.diskCache = null;
        }
        // LruCache counts entries by default, so this holds the 100 most recently used entries
        // whatever their size.
        cacheStore.memoryCache = new LruCache<>(100);
        return cacheStore;
    }

    /**
     * A memory hit is returned directly, without checking whether the disk copy still exists.
     */
    public final CacheEntry read(String cacheKey) {
        String md5 = CommonUtils2.md5(cacheKey);
        CacheEntry cachedEntry = this.memoryCache.get(md5);
        if (cachedEntry != null) {
            return cachedEntry;
        }
        CacheEntry cacheEntry = null;
        InputStream inputStream = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            DiskLruCache diskCache = this.diskCache;
            if (diskCache == null) {
                return null;
            }
            snapshot = diskCache.get(md5);
            if (snapshot != null) {
                // A value that fails to parse throws here and is handled by the catch below, which
                // yields null.
                long time = Long.parseLong(snapshot.getString(0));
                String headers = snapshot.getString(1);
                int length = Integer.parseInt(snapshot.getString(2));
                // A stored length of 0 opens no stream, so an entry with an empty body reads back
                // as a miss.
                if (length > 0) {
                    inputStream = snapshot.getInputStream(3);
                    byte[] data = new byte[length];
                    // A single read must fill the whole buffer; a short read leaves cacheEntry
                    // null, and null is returned after the stream is closed.
                    if (inputStream.read(data) == length) {
                        cacheEntry = new CacheEntry(cacheKey, data, time, headers);
                    }
                }
            }
            if (inputStream == null) {
                if (snapshot != null) {
                    snapshot.close();
                }
                return null;
            }
        } catch (Exception e) {
            if (snapshot != null) {
                snapshot.close();
            }
            if (inputStream == null) {
                return null;
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
        return cacheEntry;
    }

    /**
     * Returns 1 only after a committed disk write; it returns 0 with no disk cache, when the
     * editor is null because another edit is in progress, or on any exception, which aborts the
     * edit.
     */
    public final synchronized int write(CacheEntry cacheEntry) {
        String md5 = CommonUtils2.md5(cacheEntry.url);
        this.memoryCache.put(md5, cacheEntry);
        DiskLruCache diskCache = this.diskCache;
        if (diskCache != null) {
            OutputStream outputStream = null;
            DiskLruCache.Editor editor = null;
            try {
                editor = diskCache.edit(md5);
                if (editor == null) {
                    return 0;
                }
                // The index order here must match the indices read back in read.
                editor.set(0, String.valueOf(cacheEntry.ttl));
                editor.set(1, cacheEntry.headers);
                // A null body records length 0, but writing null to the stream throws, so the edit
                // is aborted and 0 is returned.
                editor.set(2, String.valueOf(cacheEntry.data == null ? 0 : cacheEntry.data.length));
                outputStream = editor.newOutputStream(3);
                outputStream.write(cacheEntry.data);
                outputStream.close();
                editor.commit();
            } catch (Exception e) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (editor != null) {
                    try {
                        editor.abort();
                    } catch (Exception ignored) {
                    }
                }
                return 0;
            } catch (Throwable th) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                throw th;
            }
            try {
                outputStream.close();
            } catch (IOException ignored) {
            }
            return 1;
        }
        return 0;
    }

    /**
     * Disk removal errors are ignored, so after a failed disk remove a later read can still find
     * the disk copy once the memory entry is gone.
     */
    public final void remove(String cacheKey) {
        // The memory cache is keyed by the hashed key, like the disk cache.
        this.memoryCache.remove(CommonUtils2.md5(cacheKey));
        if (this.diskCache != null) {
            try {
                this.diskCache.remove(CommonUtils2.md5(cacheKey));
            } catch (IOException ignored) {
            }
        }
    }
}
