package com.sankuai.meituan.mapfoundation.soloader;

/**
 * Told whether native libraries that had to be downloaded first are now loaded; the message says
 * why not when they are not.
 */
public interface LoadCallback {
    void loadCallback(boolean isDynamicLibLoaded, String loadMsg);
}
