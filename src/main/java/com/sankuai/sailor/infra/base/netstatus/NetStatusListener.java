/*
 * Single-method callback interface; implementers get a no-argument notification through
 * onStatusChanged.
 */
package com.sankuai.sailor.infra.base.netstatus;

public interface NetStatusListener {
    void onStatusChanged();
}
