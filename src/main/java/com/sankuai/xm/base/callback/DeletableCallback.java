package com.sankuai.xm.base.callback;

/**
 * A {@link DataCallback} that is also told about deletion.
 */
public interface DeletableCallback<D> extends DataCallback<D> {
    void onDone();

    /**
     * Called on deletion, in addition to the DataCallback methods.
     */
    void onDelete();
}
