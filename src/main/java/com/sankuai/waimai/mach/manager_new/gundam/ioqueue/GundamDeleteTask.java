/*
 * IO-queue task that deletes the bundle directory at the entry's path, fills in the entry's
 * fileSize when it is zero, then finishes with the entry.
 */
package com.sankuai.waimai.mach.manager_new.gundam.ioqueue;

import com.meituan.android.mss.net.TunnelResponseInfo;
import com.sankuai.waimai.mach.manager_new.common.FileSizeUtils;
import com.sankuai.waimai.mach.manager_new.gundam.BundleEntry;
import com.sankuai.waimai.mach.manager_new.ioq.BundleTask;

import java.io.File;

public final class GundamDeleteTask extends BundleTask<BundleEntry> {

    /**
     * Entry whose path is deleted; its path must be non-null for new File to succeed.
     */
    public final BundleEntry bundleTask;
    public GundamDeleteTask(TunnelResponseInfo tunnelInfo, BundleEntry bundleTask) {
        super(tunnelInfo);
        this.bundleTask = bundleTask;
    }

    @Override
    public String getTaskName() {
        return "TaskDelete";
    }

    @Override
    public int getPriority() {
        // Fixed priority of 20; the load task uses 10.
        return 20;
    }

    @Override
    public void execute() {
        BundleEntry task = bundleTask;
        File file = new File(task.path);
        FileSizeUtils.deleteDir(file);
        // fileSize is measured only when the entry holds zero; a nonzero value is kept.
        if (task.fileSize == 0) {
            task.fileSize = FileSizeUtils.getSize(file);
        }
        finish(task);
    }


    /**
     * Returns the base class's data, not the bundleTask field.
     */
    public BundleEntry getTask() {
        return data;
    }
}
