package com.meituan.msi.lifecycle;

/**
 * Told of the host page's lifecycle.
 */
public interface LifecycleListener {

    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();
}
