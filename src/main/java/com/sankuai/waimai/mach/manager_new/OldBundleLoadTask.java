/*
 * Task run in onBackground that loads the previously recorded version of a bundle. It rebuilds a
 * BundleInfo from the key BundlePaths stores for the mach id and, when asked, gives up if the
 * preset is newer. It then calls manager.loadOldBundle between two timing marks. Results go to the
 * callback on the thread running onBackground: on success, an MPBundle with syncLoad false. Error
 * 17806 is sent when there is no usable key or the preset is newer, and the result's net error
 * code otherwise.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import android.text.TextUtils;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.LoadBundleResult;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common.TaskExecutor;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.bundle.BundleRequest;
import com.sankuai.waimai.machpro.monitor.TimingRecord;
import com.sankuai.waimai.machpro.util.ConvertUtils;

public final class OldBundleLoadTask extends TaskExecutor.BackgroundTask {

    public final BundleLoader manager;
    public final BundleInfo info;
    public final BundleRequest bundleConfig;
    public final MachBundleManager.MPBundleCallback callback;
    public final TimingRecord monitor;

    public OldBundleLoadTask(BundleLoader manager,
                             BundleInfo info,
                             BundleRequest bundleConfig,
                             MachBundleManager.MPBundleCallback callback,
                             TimingRecord monitor) {
        this.manager = manager;
        this.info = info;
        this.bundleConfig = bundleConfig;
        this.callback = callback;
        this.monitor = monitor;
    }

    @Override
    public final void onBackground() {
        // 记录格式为 xxx@版本号，取版本号构造旧版本子包信息
        String legacyKey = BundlePaths.getLegacyBundleKey(info.getMachId());
        String[] parts;
        BundleInfo legacyInfo;
        if (!TextUtils.isEmpty(legacyKey) && (parts = legacyKey.split("@")).length == 2) {
            legacyInfo = new BundleInfo();
            legacyInfo.setMachId(info.getMachId());
            legacyInfo.setBundleName(info.getName());
            legacyInfo.setBundleVersion(parts[1]);
            legacyInfo.setVersion(parts[1]);
        } else {
            legacyInfo = null;
        }
        // Runs only when the request asks for a preset comparison. For example, preset "2.0"
        // against recorded "1.5" compares as 1, so the old bundle is refused with 17806; an equal
        // or older preset lets the load proceed.
        if (bundleConfig.isComparePreset && legacyInfo != null) {
            String presetVersion = DaltaVoManager.getInstance().getBundleVersion(info.getName());
            // 预置新版本，返回
            if (!TextUtils.isEmpty(presetVersion) &&
                    ConvertUtils.compareVersions(presetVersion, legacyInfo.getVersion()) == 1) {
                callback.onFailure(new CacheException(17806));
                return;
            }
        }
        // The compare step is skipped when legacyInfo is null, so a missing or malformed key
        // always ends here with 17806.
        if (legacyInfo == null) {
            callback.onFailure(new CacheException(17806));
            return;
        }
        // The start mark is taken only once all early exits are past, so it appears only for
        // attempts that actually load.
        monitor.recordElapsed("load_old_bundle_start");
        String bundleKey = BundlePaths.getBundleKey(legacyInfo);
        if (com.google.android.datatransport.runtime.backends.k.k().j(bundleKey) == BundleStatus.INSTANCE) {
            com.google.android.datatransport.runtime.backends.k.k().b(legacyInfo, bundleKey);
        }
        com.google.android.datatransport.runtime.backends.k.k().e(3, bundleKey);
        LoadBundleResult loadResult = manager.loadOldBundle(legacyInfo, false);

        // instanceof also rejects null, so a load that produced no bundle takes the error branch
        // with getNetErrorCode.
        if (loadResult.getMachBundle() instanceof MPBundle) {
            MPBundle data = (MPBundle) loadResult.getMachBundle();
            // 设置是否为同步加载的子包
            data.setSyncLoad(false);
            monitor.recordElapsed("load_old_bundle_end");
            callback.onSuccess(data);
        } else {
            callback.onFailure(new CacheException(loadResult.getNetErrorCode()));
        }
    }
}
