package com.meituan.android.common.babel;

/**
 * Masks sensitive text of a report before Babel writes it.
 */
public interface IDesensitizer {
    String desensitize(String content);
}
