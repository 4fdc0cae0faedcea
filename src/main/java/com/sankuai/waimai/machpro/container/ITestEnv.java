package com.sankuai.waimai.machpro.container;

import android.net.Uri;

import com.sankuai.waimai.mach.manager.cache.MPBundle;

import java.util.Map;

/**
 * What a page host shows of itself to the debug tools: its bundle and sub-bundles, the URI it
 * was opened with, and whether its JS runs on its own thread.
 */
public interface ITestEnv {
    MPBundle getBundle();

    Map<String, MPBundle> getSubBundleMap();

    Uri getUri();

    boolean isJsThread();
}
