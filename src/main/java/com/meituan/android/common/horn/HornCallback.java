package com.meituan.android.common.horn;

/**
 * Receives a remote config: whether it exists, and its text.
 */
public interface HornCallback {
    void onChanged(boolean exists, String config);
}
