package com.meituan.android.common.unionid.oneid.cache;

/**
 * Listener of the former dpid; OneIdHandler's deprecated register/unregister calls take it and ignore it.
 */
public interface DpidCallback {
}
