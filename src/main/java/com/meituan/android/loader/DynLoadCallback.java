package com.meituan.android.loader;

/**
 * The name some callers give {@link DynDownloadCallback}.
 */
public interface DynLoadCallback extends DynDownloadCallback {
}
