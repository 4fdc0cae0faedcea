package com.meituan.android.mrn.component.list.turbo;

/**
 * 标记接口。
 */
public interface TurboTag {
}
