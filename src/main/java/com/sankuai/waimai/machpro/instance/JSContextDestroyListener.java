package com.sankuai.waimai.machpro.instance;

/**
 * Told once when a page's JS context is torn down (the page closes or its JS is reloaded).
 */
public interface JSContextDestroyListener {
    void onJSContextDestroy();
}
