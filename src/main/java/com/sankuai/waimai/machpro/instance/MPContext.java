package com.sankuai.waimai.machpro.instance;

import android.content.Context;

import com.sankuai.waimai.machpro.bridge.MPJSContext;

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

    public MPContext(Context context) {
        this.context = context;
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
}
