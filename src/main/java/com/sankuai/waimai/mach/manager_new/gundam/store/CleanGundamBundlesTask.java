/*
 * Trims the manager's bundle directory once its measured size reaches the configured limit. It
 * fills the manager's localBundles map from the directory if that map is empty. It then scores
 * each entry that is not in use and queues it so the lowest score comes out first. Each polled
 * entry goes to the downloader for deletion, and the success callback drops it from localBundles
 * and persistent storage. That callback also adds the entry's file size to the manager's shared
 * deletedSize counter, which the loop condition reads.
 */
package com.sankuai.waimai.mach.manager_new.gundam.store;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.mach.manager_new.common.FileSizeUtils;
import com.sankuai.waimai.mach.manager_new.gundam.BundleEntry;
import com.sankuai.waimai.mach.manager_new.gundam.GundamBundleStatus;
import com.sankuai.waimai.mach.manager_new.gundam.GundamUtils;
import com.sankuai.waimai.mach.manager_new.gundam.ioqueue.GundamDeleteTask;
import com.sankuai.waimai.mach.manager_new.ioq.BundleCallback;
import com.sankuai.waimai.mach.manager_new.ioq.BundleTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public final class CleanGundamBundlesTask implements Runnable {
    /**
     * Shared state: the task reads the manager's directory, limit and maps, and writes its storage
     * and deletedSize counter.
     */
    public final MPGundamStoreManager manager;

    public CleanGundamBundlesTask(MPGundamStoreManager manager) {
        this.manager = manager;
    }

    // Deletes the lowest-scored bundles that are not in use until the directory is back under maxSize.
    @Override
    public final void run() {
        File bundleDir = new File(this.manager.bundleDir);
        long currentSize = FileSizeUtils.getSize(bundleDir);
        MPGundamStoreManager owner = this.manager;
        long maxSize = owner.maxSize;
        // A size equal to the limit still triggers cleaning; with currentSize 150 and maxSize 100,
        // sizeToDelete is 50.
        if (currentSize >= maxSize) {
            long sizeToDelete = currentSize - owner.maxSize;
            // With no known entries, the map is loaded from the bundle directory and then checked
            // again, since loading may find nothing.
            if (this.manager.localBundles.isEmpty()) {
                GundamUtils.loadArchives(this.manager.bundleDir, this.manager.localBundles);
            }

            if (this.manager.localBundles.isEmpty()) {
                LogUtils2.logDaltavoSdk("Gundam | 无本地高达模板");
            } else {
                BundlePriorityComparator comparator = new BundlePriorityComparator();
                // Capacity 100 is only an initial sizing hint; this queue grows past it.
                PriorityBlockingQueue queue = new PriorityBlockingQueue(100, comparator);
                // One timestamp is shared by every entry so all scores are computed against the
                // same moment.
                long currentTimeMillis = System.currentTimeMillis();

                for (Map.Entry<String, BundleEntry> entry : this.manager.localBundles.entrySet()) {
                    BundleEntry bundle = entry.getValue();
                    // Null entries and entries marked IN_USING are never queued, so this pass
                    // never deletes them.
                    if (bundle != null && bundle.usage != GundamBundleStatus.IN_USING) {
                        // The score is written onto the entry itself, the field the comparator
                        // reads, and must be set before add because the queue orders entries on
                        // insertion.
                        bundle.score = GundamUtils.computeScore(currentTimeMillis, entry.getValue());
                        queue.add(entry.getValue());
                    }
                }

                BundleEntry next;
                do {
                    next = (BundleEntry)queue.poll();
                    if (next != null) {
                        final BundleEntry bundleToDelete = next;
                        this.manager.downloader.deleteBundle(next, new BundleCallback() {
                            @Override
                            public final void onSuccess(BundleTask task) {
                                BundleEntry deleted = ((GundamDeleteTask)task).getTask();
                                if (deleted != null) {
                                    // The map removal uses the polled entry's key, while the
                                    // storage removal below uses the key of the entry returned by
                                    // the task.
                                    CleanGundamBundlesTask.this.manager.localBundles.remove(bundleToDelete.bundleKey);
                                    MPGundamStoreManager storeManager = CleanGundamBundlesTask.this.manager;
                                    String key = deleted.bundleKey;
                                    storeManager.storage.remove(key);
                                    AtomicLong deletedSize = CleanGundamBundlesTask.this.manager.deletedSize;
                                    long fileSize = bundleToDelete.fileSize;
                                    deletedSize.getAndAdd(fileSize);
                                }
                            }

                            @Override
                            public final void onFailure(BundleTask task, Exception error) {
                                StringBuilder message = new StringBuilder("Gundam | cleanGundamBundles | ");
                                message.append(bundleToDelete.bundleKey);
                                message.append(" | Error: | ");
                                message.append(error.getMessage());
                                String text = message.toString();
                                LogUtils2.logDaltavoSdk(text);
                            }
                        });
                    }
                } while(next != null && this.manager.deletedSize.get() < sizeToDelete);

                StringBuilder summary = new StringBuilder("Gundam | maxSize = ");
                summary.append(this.manager.maxSize);
                summary.append(" | deletedSize = ");
                summary.append(this.manager.deletedSize);
                summary.append(" | currSize = ");
                // The directory is measured again at logging time, so the log reflects whatever
                // deletions have completed by then.
                summary.append(FileSizeUtils.getSize(bundleDir));
                String text = summary.toString();
                LogUtils2.logDaltavoSdk(text);
            }
        }
    }
}
