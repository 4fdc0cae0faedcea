package com.meituan.android.mrn.engine;

import android.content.Context;
import android.net.Uri;

import com.facebook.react.MRNRootView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSEngineStandIn;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.container.MRNContainer;

import java.io.File;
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
    private JSEngineStandIn engine;
    private ReactApplicationContext reactContext;

    public BundleInstance(ReactInstanceManager reactInstanceManager) {
        this.reactInstanceManager = reactInstanceManager;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    /** The instance's React context: its manager's current one, or its engine's; null before either. */
    public ReactContext getReactContext() {
        return reactInstanceManager != null ? reactInstanceManager.getCurrentReactContext() : reactContext;
    }

    /** Starts the instance's JS engine: a React context with the packages' native modules. */
    public void startEngine(Context context, List<ReactPackage> packages) {
        reactContext = new ReactApplicationContext(context.getApplicationContext());
        engine = new JSEngineStandIn(reactContext, packages);
    }

    /** Made ready ahead of a page: the instance manager offers it. */
    public void prepare() {
        MRNInstanceManager.getInstance().addInstance(this);
    }

    /**
     * Loads the bundle's index.js into the engine; onLoaded then runs on the JS thread. False when there is no
     * engine or the bundle has no index.js.
     */
    public boolean load(BundleConfig config, Runnable onLoaded) {
        File index = new File(String.valueOf(config.getBundleDir()), "index.js");
        if (engine == null || engine.isDestroyed() || config.getBundleDir() == null || !index.isFile()) {
            return false;
        }
        mainBundleConfig = config;
        engine.runJSBundle(new IndexBundleLoader(config.getBundleDir(), Uri.fromFile(index).toString(), config.name,
                new CodeCacheCallback(config), onLoaded));
        return true;
    }

    /** Ends the instance: no longer offered or kept alive, its engine destroyed. */
    public void release() {
        MRNInstanceManager.getInstance().removeInstance(this);
        synchronized (BundlePreloadHelper.aliveBundles) {
            if (bundleName != null && BundlePreloadHelper.aliveBundles.get(bundleName) == this) {
                BundlePreloadHelper.aliveBundles.remove(bundleName);
            }
        }
        if (engine != null) {
            engine.destroy();
        }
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
