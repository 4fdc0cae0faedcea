package com.meituan.android.edfu.mbar.view;

/**
 * Handed along while files are added to a zip; the caller keeps the finished file in it.
 */
public interface ZipCallback {
}
