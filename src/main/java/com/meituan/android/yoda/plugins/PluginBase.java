/*
 * Empty abstract base type with no members that plugin classes can share.
 */
package com.meituan.android.yoda.plugins;

public abstract class PluginBase {
}
