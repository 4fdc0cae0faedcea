package com.meituan.android.common.badge;

/**
 * An extra identity value that an app adds to its badge beside the fixed ones of BadgeProducer.
 */
public interface CustomizedProvider {
}
