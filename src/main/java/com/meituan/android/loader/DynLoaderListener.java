package com.meituan.android.loader;

/**
 * Called once DynLoader has been initialised.
 */
public interface DynLoaderListener {
    void onInitFinish();
}
