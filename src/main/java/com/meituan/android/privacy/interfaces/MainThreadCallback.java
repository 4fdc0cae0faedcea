package com.meituan.android.privacy.interfaces;

/**
 * A result callback that is always run on the main thread.
 */
public interface MainThreadCallback extends PermissionResultCallback {
}
