package com.meituan.android.cipstorage;

/**
 * The name some callers give {@link StringConverter}: the same converter, so their converters pass wherever the
 * storage takes one.
 */
public interface a0<T> extends StringConverter<T> {
}
