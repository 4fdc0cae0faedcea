/*
 * Callbacks for an available UUID and for a stored UUID that changed.
 */
package com.meituan.banma.base.common.uuid;

public interface IUUIDListener {
    void onUuidCreated(String uuid);

    void reportUuidChange();
}
