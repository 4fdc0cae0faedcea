/*
 * Abstract base type that declares no state or behaviour of its own.
 */
package com.meituan.android.widget;

public abstract class WidgetBase {
}
