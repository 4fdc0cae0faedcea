/*
 * Handles the outcome of fetching one resource and signals completion through a shared latch. On
 * success with a resource, it updates the matching DynFile from the shared files map while holding
 * the Item's lock. It then reports the download with the biz type, config id and storage path, and
 * hands the result to the FileHandler. A null resource is only reported as missing, and a failure
 * is forwarded to FileHandler.onFetchFailed. Both callbacks count the latch down once.
 */
package com.meituan.android.loader.impl.control;

import androidx.annotation.Nullable;

import com.meituan.android.loader.impl.DynFile;
import com.meituan.android.loader.impl.DynLog;
import com.meituan.android.loader.impl.DynFileRepository;
import com.meituan.android.loader.impl.DynHornConfigManager;
import com.meituan.android.loader.impl.DynLoaderReporter;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.ResourceCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

public final class ResourceFetchCallback implements ResourceCallback {

    public final Item loader;
    public final HashMap files;
    public final HashSet names;

    public final CountDownLatch latch;

    public ResourceFetchCallback(Item loader, HashMap files, HashSet names, CountDownLatch latch) {
        this.loader = loader;
        this.files = files;
        this.names = names;
        this.latch = latch;
    }

    @Override
    public final void onSuccess(@Nullable DDResource resource) {
        Item loader = this.loader;
        HashMap files = this.files;
        HashSet names = this.names;

        // Locking the Item keeps success callbacks built on the same Item from interleaving their
        // updates to the shared map and set and their onFetchSuccess calls.
        synchronized (loader) {

            if (resource == null) {
                DynLoaderReporter.getInstance();
                DynLoaderReporter.reportMissing(null, "DynLoaderDownload");
            } else {
                DynLog.log(">>>Dynloader blockingFetchResources success," + resource.getName());

                // The map must already hold an entry keyed by the resource name; otherwise
                // existedFile is null and the update call throws.
                DynFile existedFile = (DynFile) files.get(resource.getName());
                existedFile.updateStaticFile(resource);

                String path = DynFileRepository.getPath(DynHornConfigManager.context);
                DynLoaderReporter.getInstance();
                DynLoaderReporter.ReportInfo info = new DynLoaderReporter.ReportInfo();
                // Built after updateStaticFile, so the report describes the file as updated by
                // this download.
                info.setFile(existedFile, "DynLoaderDownload");
                info.setBizType(loader.fileHandler.bizType);
                info.setConfigId(loader.fileHandler.config.id);
                info.setPath(path);
                DynLoaderReporter.report(info, 1);

                loader.fileHandler.onFetchSuccess(files, resource, names);
            }
        }
        // Counted down after the lock is released, so a waiter resumes only once this resource has
        // been handled, including the null-resource case.
        latch.countDown();
    }

    @Override
    public final void onFail(Exception exp) {
        FileHandler handler = loader.fileHandler;
        HashSet names = this.names;
        // Forwards the exception with the shared files map, names set and the value 1 to the
        // handler; this path does not lock the Item.
        handler.onFetchFailed(files, names, exp, 1);

        latch.countDown();
    }
}
