package com.meituan.android.common.unionid.oneid.cache;

/**
 * Told the one id once it is known or when it changes.
 */
public interface IOneIdCallback {
    void call(String oneId);
}
