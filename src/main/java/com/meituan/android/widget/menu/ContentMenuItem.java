package com.meituan.android.widget.menu;

/**
 * 表示一个具体的菜品
 */
public final class ContentMenuItem implements MenuItem {
}
