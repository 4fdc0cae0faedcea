/*
 * Bundles the cache directories, file-name hasher, file cache and source storage used by the video
 * proxy, and maps a URL to its cache file. resolveFile gives the path under the preferred cache
 * directory, while findExistingFile searches the fallback directory before it. CacheConfigBuilder
 * derives every value from a Context and uses the fallback directory as the cache directory when
 * no preferred one exists.
 */
package com.meituan.android.mtplayer.video.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.utils.MapiUtils;
import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.meituan.android.mtplayer.video.proxy.file.FileCache;
import com.meituan.android.mtplayer.video.proxy.file.FileStorage;
import com.meituan.android.mtplayer.video.proxy.sourcestorage.SourceStorage;
import com.meituan.android.mtplayer.video.proxy.sourcestorage.SourceStorageHandle;

import java.io.File;

public final class CacheConfig {

    public final FileStorage fileCache;
    public final SourceStorage sourceStorage;
    public final AppUtils2 nameFormatter;
    public final File cacheDir;
    public final File fallbackDir;

    public CacheConfig(File cacheDir,
                       File fallbackDir,
                       AppUtils2 nameFormatter,
                       FileStorage fileCache,
                       SourceStorage sourceStorage) {
        this.cacheDir = cacheDir;
        this.fallbackDir = fallbackDir;
        this.nameFormatter = nameFormatter;
        this.fileCache = fileCache;
        this.sourceStorage = sourceStorage;
    }

    public File resolveFile(String url, String subDirectory) {
        final String fileName = nameFormatter.getUrlHashName(url);
        // Example: cacheDir /data/cache with subDirectory video gives /data/cache/video/<hash>,
        // while a null or empty subDirectory gives /data/cache/<hash>; the file need not exist
        // yet.
        final String parentPath = cacheDir + (TextUtils.isEmpty(subDirectory) ? "" : (File.separator + subDirectory));

        return new File(parentPath, fileName);
    }

    /**
     * 优先查找fallback文件夹，其次再查找biz文件夹
     */
    public File findExistingFile(String url, String subDirectory) {
        final String fileName = nameFormatter.getUrlHashName(url);
        File target;

        // subDirectory must not be null here, because the File(File, String) constructor throws
        // NullPointerException for a null child; getLocalUrl substitutes default for an empty
        // value.
        final File fallback = new File(fallbackDir, subDirectory);
        target = new File(fallback, fileName);
        if (target.exists()) {
            return target;
        }

        // When the builder found no preferred directory, both fields hold the same directory, so a
        // second lookup would only repeat the first.
        if (!cacheDir.equals(fallbackDir)) {
            final File videoDir = new File(cacheDir, subDirectory);
            target = new File(videoDir, fileName);
            if (target.exists()) {
                return target;
            }
        }


        // Null means no cached copy in either place; getLocalUrl then falls back to a rewritten or
        // original network URL.
        return null;
    }

    public FileCache getFileCache() {
        return fileCache;
    }

    public SourceStorageHandle getSourceStorage() {
        return sourceStorage;
    }

    public static final class CacheConfigBuilder {
        public final FileStorage fileCache;
        public final SourceStorage sourceStorage;

        public final AppUtils2 nameFormatter;
        public final File cacheDir;
        public final File fallbackDir;

        public CacheConfigBuilder(Context context) {
            com.bumptech.glide.load.engine.f.checkNotNull(context);
            sourceStorage = MapiUtils.getSourceStorage(context.getApplicationContext());

            fallbackDir = CacheDirUtils.getBaseDir(context);
            File bizDir = CacheDirUtils.getPreferredDir(context);
            // With no preferred directory, the base directory also serves as the write location.
            cacheDir = bizDir == null ? fallbackDir : bizDir;
            fileCache = new FileStorage();
            nameFormatter = new AppUtils2();
        }

        public CacheConfig build() {
            return new CacheConfig(
                    cacheDir,
                    fallbackDir,
                    nameFormatter,
                    fileCache,
                    sourceStorage);
        }
    }
}
