package com.meituan.msi.view;

/**
 * A listener of one view's lifecycle, registered under the view's key with ViewLifecycleManager.
 */
public interface ViewLifecycleListener {
}
