/*
 * Start listener that marks its bundle entry as DOWNLOADING when the download task reports that it
 * has started, after the base listener's own start handling has run.
 */
package com.sankuai.waimai.mach.manager_new.gundam.download;

import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.download.StartListener;
import com.sankuai.waimai.mach.manager_new.gundam.BundleEntry;
import com.sankuai.waimai.mach.manager_new.gundam.BundleStatus;

public final class DownloadingCallback extends StartListener {

    public final BundleEntry entry;

    public DownloadingCallback(BundleEntry entry) {
        this.entry = entry;
    }

    @Override
    public void onStart(BundleInfo info) {
        super.onStart(info);
        entry.status = BundleStatus.DOWNLOADING;
    }
}
