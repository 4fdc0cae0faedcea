/*
 * Puts MssCallback under a second name and adds no members of its own.
 */
package com.meituan.android.mss;

public interface MssConverter<T, U> extends MssCallback<T, U> {}
