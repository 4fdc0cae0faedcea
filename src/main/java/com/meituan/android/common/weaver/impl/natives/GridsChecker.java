package com.meituan.android.common.weaver.impl.natives;

/**
 * The measuring engine's grid checker, handed to the logger after each piece of a page is checked. The
 * engine's grid checks have no file; nothing makes one yet.
 */
public class GridsChecker {
}
