/*
 * Loads a JS bundle from a named file in a directory and reports a separate fake file name as the
 * source URL. After the load call it can queue a follow-up task on the JS thread.
 */
package com.meituan.android.mrn.engine;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;

import java.io.File;

public final class FileBundleLoader extends JSBundleLoader {

    public final String bundleUrl;
    public final String bundleDir;
    public final String bundleName;
    /**
     * May be null, in which case nothing is queued after loading.
     */
    public final Runnable postLoadTask;

    public FileBundleLoader(String bundleDir, String bundleName, String fakeFileName, Runnable postLoadTask) {
        this.bundleDir = bundleDir;
        this.bundleName = bundleName;
        this.bundleUrl = fakeFileName;
        this.postLoadTask = postLoadTask;
    }

    @Override
    public final String getBundleSourceURL() {
        return this.bundleUrl;
    }

    @Override
    public final String loadScript(JSBundleLoaderDelegate delegate) {
        delegate.loadScriptFromDioFile(bundleDir, bundleName, bundleUrl, false);
        // Assumes the delegate is a CatalystInstance, because that cast is the only way to reach
        // the JS queue thread that runs the task.
        if (postLoadTask != null) {
            ((CatalystInstance) delegate).getReactQueueConfiguration().getJSQueueThread().runOnQueue(postLoadTask);
        }
        // Returns the real file path, not the fake URL that getBundleSourceURL reports.
        return new File(bundleDir, bundleName).toString();
    }
}
