/*
 * Mutable record for one bundle, shared by the manager maps, the store, downloads and callbacks,
 * and changed in place by each of them.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import com.google.gson.annotations.Expose;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

public final class BundleEntry {
    public String bundleKey;
    /**
     * useCount, inServerList and lastUsedTime are the fields that computeScore and the use
     * counters read back from the stored record.
     */
    @Expose
    public int useCount = 0;
    @Expose
    public boolean inServerList;
    @Expose
    public long lastUsedTime = 0L;
    public boolean ready;
    public String path;
    // 标记bundle状态
    public BundleStatus status = BundleStatus.TO_BE_DOWNLOADED;
    // 标记bundle使用状态
    public GundamBundleStatus usage = GundamBundleStatus.NO_USING;
    public BundleInfo info;
    public double score;
    public String errorMessage;
    /**
     * Cleared when the entry joins recentBundles; fetchBundle answers later hits through the
     * callback passed to it instead.
     */
    public BundleCallback callback;
    public Runnable downloadListener;
    public MPBundle bundle;
    public long fileSize;
    public DownloadException downloadException;
    public CacheException cacheException;
    /**
     * When true, a failed load goes back through enqueueDownload, which resets this to false.
     */
    public boolean retryOnFailure;
}
