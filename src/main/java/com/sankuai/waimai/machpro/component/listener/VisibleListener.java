package com.sankuai.waimai.machpro.component.listener;

/**
 * Told when a component's container becomes visible or hidden.
 */
public interface VisibleListener {
    void onVisibleChanged(boolean isVisible);
}
