/*
 * Loads index.js from a bundle directory with code caching. The bundle id and a CodeCacheCallback
 * go to the loader, which reports the cache outcome back. An optional task is then queued on the
 * JS thread.
 */
package com.meituan.android.mrn.engine;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;

import java.io.File;

public final class IndexBundleLoader extends JSBundleLoader {

    public final String bundleUrl;
    public final String bundleDir;
    /**
     * Receives the code cache load status, which CodeCacheCallback stores under its config's key.
     */
    public final CodeCacheCallback codeCacheCallback;
    public final String bundleId;
    public final Runnable postLoadTask;

    public IndexBundleLoader(String bundleDir, String bundleUrl, String bundleId, CodeCacheCallback codeCacheCallback, Runnable postLoadTask) {
        this.bundleDir = bundleDir;
        this.bundleUrl = bundleUrl;
        this.bundleId = bundleId;
        this.codeCacheCallback = codeCacheCallback;
        this.postLoadTask = postLoadTask;
    }

    @Override
    public final String getBundleSourceURL() {
        return this.bundleUrl;
    }

    @Override
    public final String loadScript(JSBundleLoaderDelegate delegate) {
        // The file name is fixed, so only the directory differs between bundles.
        delegate.loadScriptFromDioFile(bundleDir, "index.js", bundleUrl, bundleId, codeCacheCallback, false);
        // The delegate is cast to CatalystInstance to reach the JS queue thread. When the task is
        // null, nothing is queued.
        if (postLoadTask != null) {
            ((CatalystInstance) delegate).getReactQueueConfiguration().getJSQueueThread().runOnQueue(postLoadTask);
        }
        // Returns the path of index.js inside the bundle directory, while getBundleSourceURL
        // reports bundleUrl instead.
        return new File(bundleDir, "index.js").toString();
    }
}
