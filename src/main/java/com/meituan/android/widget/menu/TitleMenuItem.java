package com.meituan.android.widget.menu;

/**
 * 表示一个标题
 */
public final class TitleMenuItem implements MenuItem {

}
