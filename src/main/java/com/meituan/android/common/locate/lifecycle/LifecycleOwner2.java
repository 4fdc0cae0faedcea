package com.meituan.android.common.locate.lifecycle;

/**
 * The owner of a locate lifecycle: its listeners live only as long as it does.
 */
public interface LifecycleOwner2 {
}
