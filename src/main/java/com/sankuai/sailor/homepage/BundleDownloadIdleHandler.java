package com.sankuai.sailor.homepage;

import android.os.MessageQueue;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.waimai.mach.manager.load.BundleDownloader;
import com.sankuai.waimai.mach.manager_new.gundam.GundamManager;

/**
 * Starts downloading the homepage Mach bundles once the message queue is idle.
 */
public final class BundleDownloadIdleHandler implements MessageQueue.IdleHandler {

    @Override
    public boolean queueIdle() {
        SailorUtils.logWarnFormattedWithTag("SailorCourier", "开始下载 {0} 标记的bundle列表", "sailor_homepage");
        BundleDownloader.download("sailor_homepage");

        // No helper in the tree names the top page's path: preload2 then preloads its default "component/top".
        String topUrl = null;
        GundamManager.getInstance().preload2(topUrl);
        // Returning false removes this handler from the queue, so the downloads and preload run
        // only once per registration.
        return false;
    }
}
