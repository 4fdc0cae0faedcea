/*
 * Called when an activity is destroyed while no activity is started.
 */
package com.sankuai.meituan.Lifecycle;

public interface DestroyListener {
    void onDestroy();
}
