package com.sankuai.waimai.machpro.instance;

import android.content.Context;

import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.bridge.ComponentRegistry;
import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.component.MPComponent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a Mach-Pro page's modules and components share: the Android context the page runs in and
 * the thread its JS runs on.
 */
public class MPContext {
    private final Context context;
    private boolean runInJSThread;
    private volatile boolean mainThreadJS = true;
    private String bundleName;
    private volatile MPJSContext jsContext;
    private MPInstance instance;
    private MPBundle bundle;
    private final Map<String, MPBundle> subBundles = new ConcurrentHashMap<>();
    private MPComponent bodyComponent;
    private final List<MPComponent> modalComponents = new CopyOnWriteArrayList<>();
    /** Values of the page's var() expressions, good while the theme stays the same. */
    private final Map<String, Object> varExprCache = new ConcurrentHashMap<>();
    /** The page's components by id, through which the JS side's component calls find them. */
    private final ComponentRegistry componentRegistry = new ComponentRegistry();

    public MPContext(Context context) {
        this.context = context;
    }

    public ComponentRegistry getComponentRegistry() {
        return componentRegistry;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Whether the page asked for its JS to run on a thread of its own rather than the main thread.
     */
    public boolean isRunInJSThread() {
        return runInJSThread;
    }

    public boolean isMainThreadJS() {
        return mainThreadJS;
    }

    public void setMainThreadJS(boolean mainThreadJS) {
        this.mainThreadJS = mainThreadJS;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public MPJSContext getJSContext() {
        return jsContext;
    }

    public void setJSContext(MPJSContext jsContext) {
        this.jsContext = jsContext;
    }

    public MPInstance getInstance() {
        return instance;
    }

    public void setInstance(MPInstance instance) {
        this.instance = instance;
    }

    public MPBundle getBundle() {
        return bundle;
    }

    /** The bundle decides whether the page's JS gets a thread of its own. */
    public void setBundle(MPBundle bundle) {
        this.bundle = bundle;
        this.bundleName = bundle.getBundleName();
        this.runInJSThread = bundle.isRunInJSThread();
    }

    public MPBundle getSubBundle(String name) {
        return name == null ? null : subBundles.get(name);
    }

    public void putSubBundle(MPBundle subBundle) {
        subBundles.put(subBundle.getBundleName(), subBundle);
    }

    public MPComponent getBodyComponent() {
        return bodyComponent;
    }

    public void setBodyComponent(MPComponent bodyComponent) {
        this.bodyComponent = bodyComponent;
    }

    /** The page's modal components, each of which shows in a dialog of its own. */
    public List<MPComponent> getModalComponents() {
        return modalComponents;
    }

    /** Drops the cached var() values, so they are read again under a new theme. */
    public void clearVarExprCache() {
        varExprCache.clear();
    }
}
