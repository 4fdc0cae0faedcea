package com.sankuai.waimai.machpro.instance;

import android.content.Context;

/**
 * What a Mach-Pro page's modules and components share: the Android context the page runs in and
 * the thread its JS runs on.
 */
public class MPContext {
    private final Context context;
    private boolean runInJSThread;
    private volatile boolean mainThreadJS = true;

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
}
