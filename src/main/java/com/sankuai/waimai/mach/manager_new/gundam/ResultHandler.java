/*
 * Built by GundamManager and handed to its GundamDownloader as the place where downloads finish.
 * Success records the entry as an archive in the store and in bundleMap, and loads it if a caller
 * is waiting. Failure notifies only a waiting caller, and both outcomes go to MachReporter.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.machpro.monitor.MachReporter;
import com.sankuai.waimai.machpro.util.ConvertUtils;

public final class ResultHandler {

    private final GundamManager manager;

    public ResultHandler(GundamManager manager) {
        this.manager = manager;
    }

    public void onDownloadFailed(BundleEntry bundle) {
        // A fixed default code and the entry's own message are used unless a DownloadException
        // supplies its type and description.
        int errCode = 17806;
        String errMsg = bundle.errorMessage;
        DownloadException de = bundle.downloadException;
        if (de != null) {
            errCode = de.getErrorType();
            errMsg = de.getErrorDesc();
        }
        // Entries marked TO_BE_USING, as enqueueDownload marks them, get their callback told;
        // update-list entries keep NO_USING and only get reported.
        boolean needNotifyError = bundle.usage == GundamBundleStatus.TO_BE_USING;
        if (needNotifyError) {
            ConvertUtils.getMainHandler().post(new FailureNotifier(bundle));
        }
        MachReporter
                .getInstance().reportBundleDownloadFailure(errCode, bundle.info.getName(), bundle.info.getBundleVersion());
        LogUtils2.logDaltavoSdk("Gundam | downloadFailed | " + bundle.bundleKey + " | error:" + errMsg);
    }

    public void onDownloadSucceeded(BundleEntry bundle) {
        boolean needLoadBundle = bundle.usage == GundamBundleStatus.TO_BE_USING;
        GundamManager manager = this.manager;
        if (needLoadBundle) {
            BundleLoadListener listener = new BundleLoadListener(manager, bundle);
            manager.downloader.load(bundle, listener);
        }
        MPGundamStoreManager.getInstance().saveBundle(bundle);
        bundle.status = BundleStatus.ARCHIVE;
        // Once the ARCHIVE entry is in bundleMap, a later enqueueDownload for this key loads it
        // instead of downloading.
        manager.bundleMap.put(bundle.bundleKey, bundle);
        MachReporter.getInstance().reportBundleDownloadSuccess(bundle.info.getName(), bundle.info.getBundleVersion());
    }
}
