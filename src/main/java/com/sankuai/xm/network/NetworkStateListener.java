/*
 * Receives a notice for each NetworkEntry added or removed, with one method for each kind of
 * event.
 */
package com.sankuai.xm.network;

public interface NetworkStateListener {
    void onAdded(NetworkEntry entry);
    void onRemoved(NetworkEntry entry);
}
