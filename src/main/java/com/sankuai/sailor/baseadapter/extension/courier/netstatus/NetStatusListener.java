package com.sankuai.sailor.baseadapter.extension.courier.netstatus;

/**
 * Callback carries no data; implementations read the current state themselves.
 */
public interface NetStatusListener {
    /**
     * Called when the current status of the network has changed.
     */
    void onNetStatusChanged();
}
