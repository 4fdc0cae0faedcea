package com.sankuai.xm.base.callback;

/**
 * Told when the data it subscribed to has changed.
 */
public interface DataCallback<D> {
    void onUpdate();
}
