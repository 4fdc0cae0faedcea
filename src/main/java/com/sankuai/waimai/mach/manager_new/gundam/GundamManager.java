/*
 * Process-wide coordinator for bundles. It holds the downloaded archives in bundleMap, the bundles
 * ready to load in activeMap and a queue of recently loaded entries, and routes each request
 * through them. fetchBundle first looks in recentBundles; then downloadBundle tries activeMap,
 * then an asset copy, and finally enqueueDownload starts a download whose result reaches
 * ResultHandler and BundleLoadListener. Server update lists go through handleUpdateResponse, which
 * waits until the asynchronous local scan in the constructor sets initialized; until then the
 * latest response is parked in pendingResponse.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.camera.camera2.internal.StringAndLoggingSteps;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.mach.manager_new.NetworkClient;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.sailor.homepage.view.dialog.CreateVirtualOrderSubscriber;
import com.sankuai.waimai.mach.common.CommonParams;
import com.sankuai.waimai.mach.common.MachGlobal;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager.download.update.UpdateResponse;
import com.sankuai.waimai.mach.manager_new.BundleLoader;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.mach.manager_new.common.FileSizeUtils;
import com.sankuai.waimai.mach.manager_new.gundam.download.GundamDownloader;
import com.sankuai.waimai.mach.manager_new.gundam.download.MPGundamPreloadRequest;
import com.sankuai.waimai.mach.manager_new.gundam.download.MPGundamPreloadService;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.mach.utils.GundamLoader;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

public final class GundamManager {

    /**
     * Set once by getInstance under double-checked locking; volatile so that other threads see a
     * fully built manager.
     */
    public volatile static GundamManager instance;
    public final CommonParams config;
    /**
     * Entries loaded recently. fetchBundle scans it by bundleKey before any disk or network work,
     * and BundleLoadListener appends to it.
     */
    public final LinkedBlockingDeque<BundleEntry> recentBundles;
    /**
     * Cleared by the first downloadBundle call, which then prepares paths and scans the root
     * directory once.
     */
    public boolean firstUse = true;
    /**
     * Map from bundle key to archive entry, filled from the store and the bundle directory scan;
     * enqueueDownload and update handling read it.
     */
    public final ConcurrentHashMap<String, BundleEntry> bundleMap;
    /**
     * Entries that downloadBundle can load straight away, keyed like bundleMap; filled by the root
     * directory scan and by asset copies.
     */
    public final ConcurrentHashMap<String, BundleEntry> activeMap;
    public final NetworkClient downloader;
    public final GundamDownloader downloadManager;
    public String preloadPage;

    public boolean initialized;
    public GundamUpdateResponse pendingResponse;

    public GundamManager() {
        config = MachGlobal.getInstance().getMachConfig();
        recentBundles = new LinkedBlockingDeque<>();
        bundleMap = MPGundamStoreManager.getInstance().getLocalBundles();
        activeMap = MPGundamStoreManager.getInstance().getLoadedBundles();
        downloader = BundleLoader.getInstance().getNetworkClient();
        // The local archive scan happens in this callback, so bundleMap may be incomplete right
        // after construction; handleResponse checks initialized for this reason.
        GundamLoader.load(new GundamLoader.LoadCallback() {
            @Override
            public void onLoad() {
                // 加载本地Bundle
                GundamUtils.loadArchives(MPGundamStoreManager.getInstance().getBundleDir(), bundleMap);

                initialized = true;

                // 如果有待处理的更新请求，现在开始处理
                if (pendingResponse != null) {
                    handleUpdateResponse(GundamManager.this, pendingResponse);
                }
            }
        });
        // Built last, with a ResultHandler bound to this manager, which receives download success
        // or failure.
        downloadManager = new GundamDownloader(PushLogger.getContext(), downloader, new ResultHandler(this));
    }

    /**
     * 处理更新请求
     */
    public static void handleUpdateResponse(GundamManager manager, GundamUpdateResponse response) {
        // A null response, missing data or an empty list is only logged, and nothing in the store
        // changes.
        if (response == null || response.data == null || CollectionUtils.isEmpty(response.getBundleList())) {
            LogUtils2.logDaltavoSdk("Gundam |  downloadBundles 接口返回值 | " + response);
            return;
        }
        try {
            List<BundleInfo> bundleList = response.getBundleList();
            ArrayList<BundleEntry> list = new ArrayList<>();
            ConcurrentHashMap<String, BundleEntry> bundleMap = manager.bundleMap;
            // deleteMap starts as a copy of every local entry; each entry matched in the server
            // list is removed, which leaves the ones the server no longer lists.
            ConcurrentHashMap<String, BundleEntry> deleteMap = new ConcurrentHashMap<>(bundleMap);

            // 1. 同步bundle状态，使bundle中是否inServerList字段保持最新
            for (BundleInfo info : bundleList) {
                // Only bundles whose name contains mach_pro are considered; local entries for
                // other names stay in deleteMap and are marked absent below.
                if (info.getName().contains("mach_pro")) {
                    String key = BundlePaths.getBundleKey(info);
                    BundleEntry entry = bundleMap.get(key);
                    // 本地没有缓存
                    if (entry == null) {
                        // A server bundle with no local entry is saved and collected for download,
                        // but it is not put into bundleMap here.
                        BundleEntry pack = new BundleEntry();
                        pack.info = info;
                        pack.bundleKey = key;
                        pack.inServerList = true;
                        pack.status = BundleStatus.TO_BE_DOWNLOADED;
                        list.add(pack);
                        // 保存到存储
                        MPGundamStoreManager.getInstance().saveBundle(pack);
                    } else {
                        // 最新的服务端列表中的bundle标记inServerList=true
                        entry.inServerList = true;
                        // 本地已存在于服务端返回的bundle，从剩余map中移除
                        deleteMap.remove(entry.bundleKey);
                        // 检查存储中的inServerList字段是否与最新的一致
                        BundleEntry mmkvEntry = MPGundamStoreManager.getInstance().loadBundle(entry.bundleKey);
                        // Writes only when no record is stored or the stored flag differs, which
                        // skips needless saves.
                        if (mmkvEntry == null || mmkvEntry.inServerList != entry.inServerList) {
                            // 若不一致更新存储
                            MPGundamStoreManager.getInstance().saveBundle(entry);
                        }
                    }

                }
            }

            // 2. 同步本地其余Bundle的存储状态
            for (Map.Entry<String, BundleEntry> entry : deleteMap.entrySet()) {
                BundleEntry pack = entry.getValue();
                pack.inServerList = false;
                BundleEntry mmkvEntry = MPGundamStoreManager.getInstance().loadBundle(pack.bundleKey);
                // Remaining entries are marked as absent from the server list and written back
                // when no record is stored or the stored flag differs.
                if (mmkvEntry == null || mmkvEntry.inServerList != pack.inServerList) {
                    // 若不一致更新存储
                    MPGundamStoreManager.getInstance().saveBundle(pack);
                }
            }

            // 3. 下载待同步的Bundle
            if (list.size() > 0) {
                manager.downloadManager.downloadPending(list);
            }

        } catch (Exception e) {
            // Any exception ends the sync partway and is logged; entries saved before it stay
            // saved.
            StringAndLoggingSteps.logError(e, new StringBuilder("Gundam | downloadFailed | errorMsg | "));
        }
    }

    /**
     * The update check's answer (UpdateChecker) is handled as a preload's; before the local
     * bundles are read it waits in pendingResponse.
     */
    public void handleResponse(UpdateResponse resp) {
        // Only the bundle list from resp is carried into the wrapper.
        GundamUpdateResponse response = new GundamUpdateResponse();
        response.data = new GundamUpdateResponse.Data();
        response.data.bundles = resp.body.getBundleList();
        if (initialized) {
            handleUpdateResponse(this, response);
        } else {
            // Before initialization only the latest response is kept; an earlier pending one is
            // replaced.
            pendingResponse = response;
        }
    }

    /**
     * 如果bundle已加载，直接做业务处理；
     * 否则尝试使用assets中预置的bundle，仍不可用则需要下载
     */
    public static void downloadBundle(GundamManager manager, String key, BundleInfo info, BundleCallback callback) {
        // First call only: prepares the bundle paths and scans the root directory into activeMap,
        // so bundles archived on disk load without a download.
        if (manager.firstUse) {
            manager.firstUse = false;
            BundlePaths.prepare(true);
            // 加载Bundle
            GundamUtils.loadArchives(MPGundamStoreManager.getInstance().getRootDir(), manager.activeMap);
        }
        // 查询内存中的loadedBundles（即activeMap）中是否有该Bundle
        BundleEntry entry = manager.activeMap.get(key);
        // A known active entry is reused with the new info and callback; retryOnFailure lets a
        // failed load fall back to enqueueDownload.
        if (entry != null) {
            // 复用已有的BundleEntry，更新当前的info和callback
            entry.info = info;
            entry.retryOnFailure = true;
            entry.callback = callback;
            manager.downloader.load(entry, new BundleLoadListener(manager, entry));

        } else {
            // version holds the bundle name, used as the directory level under both the asset
            // template path and the storage paths.
            String version = info.getName();
            StringBuilder sb = new StringBuilder();
            // With name n and key k, the asset path is gundam/template/prod/n/k.zip, using the
            // platform separator.
            sb.append(GundamUtils.getTemplateDir()).append(File.separator)
                    .append(version).append(File.separator)
                    .append(key)
                    .append(".zip");
            //bundle的assets路径
            String destPath = sb.toString();
            // copy assets文件到文件路径
            AssetManager assets = PushLogger.getContext().getResources().getAssets();
            String cachePath = MPGundamStoreManager.getInstance().getPresetBundleDir() + File.separator + version + File.separator +
                    key;
            // The asset is copied to the preset directory, checked with BundlePaths.isValid, then
            // moved into the root directory under the same name and key.
            boolean success = FileSizeUtils.copyAsset(assets, destPath, cachePath);
            boolean present = false;
            if (success) {
                File zipFile = new File(cachePath);
                if (BundlePaths.isValid(zipFile)) {
                    String archivePath = MPGundamStoreManager.getInstance().getRootDir() + File.separator + version + File.separator +
                            key;
                    boolean moved = GundamUtils.moveBundle(info, cachePath, archivePath);
                    if (moved) {
                        present = true;
                        BundleEntry p = new BundleEntry();
                        p.bundleKey = key;
                        p.info = info;
                        p.callback = callback;
                        p.ready = false;
                        p.path = archivePath;
                        p.retryOnFailure = true;
                        // Registered in activeMap before loading, so later calls for this key take
                        // the reuse branch above.
                        manager.activeMap.put(key, p);
                        manager.downloader.load(p, new BundleLoadListener(manager, p));

                    }
                } else {
                    // 校验不通过，删除
                    FileSizeUtils.deleteDir(zipFile);
                }
            }
            // A missing asset, failed copy, failed check or failed move all end up here and start
            // a download.
            if (!present) {
                manager.enqueueDownload(key, info, callback);
            }
        }
    }

    public static GundamManager getInstance() {
        if (instance == null) {
            synchronized (GundamManager.class) {
                if (instance == null) {
                    instance = new GundamManager();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized covers only submitting the task; the lookup and any download decision run later
     * on the gundam executor.
     */
    public synchronized void fetchBundle(BundleInfo bundleInfo, BundleCallback callback) {
        GundamUtils.runOnExecutor(() -> {
            // Keys have the form name@version; for example, a bundle named card with version 3
            // gives card@3.
            String key = bundleInfo.getName() + "@" + bundleInfo.getBundleVersion();
            BundleEntry entry = null;
            try {
                // 遍历队列,看bundle是否已经在队列中，如果存在说明不需要走下载
                for (BundleEntry e : recentBundles) {
                    if (e.bundleKey.equals(key)) {
                        entry = e;
                        break;
                    }
                }
                // A recent entry skips disk and network: its use time and stored use count are
                // refreshed, it is saved and marked ready, and it goes to the callback at the
                // front of the main queue.
                if (entry != null) {
                    entry.lastUsedTime = System.currentTimeMillis();
                    // 取已经存储的记录，已经存在则更新使用次数
                    BundleEntry mmkv = MPGundamStoreManager.getInstance().loadBundle(key);
                    if (mmkv != null) {
                        entry.useCount = mmkv.useCount + 1;
                    }
                    MPGundamStoreManager.getInstance().saveBundle(entry);
                    entry.ready = true;
                    final BundleEntry packageInfo = entry;
                    ConvertUtils.getMainHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(packageInfo);
                        }
                    });
                } else {
                    //没有缓存，则走对应的下载逻辑
                    downloadBundle(this, key, bundleInfo, callback);
                }
            } catch (Exception e) {
                // The callback hears of a failure here only when the entry came from
                // recentBundles; an exception on the download path, where entry is still null, is
                // not reported here.
                if (entry != null) {
                    entry.errorMessage = e.getMessage();
                    final BundleEntry packageInfo = entry;
                    ConvertUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(packageInfo);
                        }
                    });
                }
            }
        });
    }

    /**
     * Three cases by bundleMap state: an unknown key gets a new entry that is registered and
     * downloaded, an ARCHIVE entry is loaded from disk, and any other entry is downloaded again.
     * Every case sets retryOnFailure to false, so a failed load does not loop back here.
     */
    public void enqueueDownload(String key, BundleInfo info, BundleCallback callback) {
        BundleEntry entry = bundleMap.get(key);
        if (entry == null) {
            entry = new BundleEntry();
            entry.bundleKey = key;
            entry.status = BundleStatus.TO_BE_DOWNLOADED;
            entry.info = info;
            entry.ready = false;
            entry.retryOnFailure = false;
            entry.callback = callback;
            // TO_BE_USING tells ResultHandler to load the bundle after download and to report a
            // failure to the callback.
            entry.usage = GundamBundleStatus.TO_BE_USING;
            bundleMap.put(key, entry);
            // 主动下载
            downloadManager.scheduleDownload(entry, true);
        } else if (entry.status == BundleStatus.ARCHIVE) {
            entry.info = info;
            entry.ready = true;
            entry.retryOnFailure = false;
            entry.callback = callback;
            downloader.load(entry, new BundleLoadListener(this, entry));
        } else {
            entry.ready = false;
            entry.retryOnFailure = false;
            entry.callback = callback;
            entry.usage = GundamBundleStatus.TO_BE_USING;
            // 主动下载
            downloadManager.scheduleDownload(entry, true);
        }
    }


    /**
     * Asks the bundle server which bundles to preload for a page. The request carries app details
     * from config and an empty bundle list, the page defaults to component/top when prePage is
     * empty, and the call runs and is observed on the RxJava io scheduler.
     */
    public void preload2(String prePage) {
        // Stored before the request, so it stays set even if the call fails.
        preloadPage = prePage;
        MPGundamPreloadRequest req = new MPGundamPreloadRequest();
        req.app = config.appName;
        req.app_version = config.appVersion;
        req.platform = config.platform;
        req.uuid = config.uuid;
        req.mach_version = config.machVersion;
        req.bundles = new ArrayList<>();

        // 没有默认就用 "component/top"
        String url = "component/top";
        if (!TextUtils.isEmpty(preloadPage)) {
            url = preloadPage;
        }

        MPGundamPreloadService service = GundamUtils.buildRetrofit().create(MPGundamPreloadService.class);
        service.preload(url, req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new CreateVirtualOrderSubscriber(this, 1));
    }
}
