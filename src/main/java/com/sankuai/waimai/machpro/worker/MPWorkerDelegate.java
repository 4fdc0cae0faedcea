package com.sankuai.waimai.machpro.worker;

/**
 * A debug tool that serves a worker's script from a local server instead of the bundle manager
 * (created by reflection when the debug storage names a URL for the bundle).
 */
public interface MPWorkerDelegate {
    /** Lets go of the local server, e.g. after a JS error. */
    void release();

    /** Shows the worker's JS log in the tool. */
    void showLog();
}
