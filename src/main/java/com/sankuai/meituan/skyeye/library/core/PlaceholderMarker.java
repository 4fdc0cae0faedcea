package com.sankuai.meituan.skyeye.library.core;

/**
 * 占位标记类
 */
public final class PlaceholderMarker {
}
