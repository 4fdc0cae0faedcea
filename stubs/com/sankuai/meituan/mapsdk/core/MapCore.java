// Stand-in for the map SDK's render core (the map SDK, a renderer, is outside this project): only
// its kind of task that is run on the main thread is used.
package com.sankuai.meituan.mapsdk.core;

public final class MapCore {
    private MapCore() {
    }

    /** Work handed to the main thread. */
    public abstract static class MainThreadTask implements Runnable {
    }
}
