package com.meituan.android.mrn.engine;

import com.facebook.react.ReactInstanceManager;

/**
 * One React instance of the MRN container with the bundles it runs: the business bundle (mainBundleConfig),
 * the base bundle under it (baseBundleConfig), the app key and environment it was made for, and how many
 * pages use it.
 */
public final class BundleInstance {
    public String bundleName;
    public BundleConfig bundleConfig;
    public BundleConfig mainBundleConfig;
    public BundleConfig baseBundleConfig;
    public String appKey;
    public Environment environment;
    public volatile InstanceState state = InstanceState.READY;
    private final ReactInstanceManager reactInstanceManager;
    private int pageCount;

    public BundleInstance(ReactInstanceManager reactInstanceManager) {
        this.reactInstanceManager = reactInstanceManager;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public synchronized int getPageCount() {
        return pageCount;
    }

    /** A page starts (+1) or stops (-1) using this instance. */
    public synchronized void changePageCount(int delta) {
        pageCount = Math.max(0, pageCount + delta);
    }

    /** The server environment the bundles come from; its tag keys environment-specific config. */
    public static final class Environment {
        public final String tag;

        public Environment(String tag) {
            this.tag = tag;
        }
    }
}
