package com.meituan.android.mrn.engine;

import com.facebook.react.MRNRootView;
import com.facebook.react.ReactInstanceManager;
import com.meituan.android.mrn.container.MRNContainer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One React instance of the MRN container with the bundles it runs: the business bundle (mainBundleConfig),
 * the base bundle under it (baseBundleConfig), the app key and environment it was made for, and the page
 * containers that show it.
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
    private final List<MRNContainer> containers = new CopyOnWriteArrayList<>();

    public BundleInstance(ReactInstanceManager reactInstanceManager) {
        this.reactInstanceManager = reactInstanceManager;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public int getPageCount() {
        return containers.size();
    }

    public List<MRNContainer> getContainers() {
        return containers;
    }

    /** A page container starts showing this instance. */
    public void addContainer(MRNContainer container) {
        if (container != null && !containers.contains(container)) {
            containers.add(container);
        }
    }

    public void removeContainer(MRNContainer container) {
        containers.remove(container);
    }

    /** The container whose React root view has this id; null when none has. */
    public MRNContainer findContainer(int viewId) {
        for (MRNContainer container : containers) {
            MRNRootView root = container.getReactRootView();
            if (root != null && root.getId() == viewId) {
                return container;
            }
        }
        return null;
    }

    /** The server environment the bundles come from; its tag keys environment-specific config. */
    public static final class Environment {
        public final String tag;

        public Environment(String tag) {
            this.tag = tag;
        }
    }
}
