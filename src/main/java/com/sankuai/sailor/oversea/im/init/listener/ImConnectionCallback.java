/*
 * Receives one connection outcome: onConnected on success, or onFailure with a numeric reason
 * code.
 */
package com.sankuai.sailor.oversea.im.init.listener;

public interface ImConnectionCallback {
    void onConnected();

    void onFailure(int i);
}
