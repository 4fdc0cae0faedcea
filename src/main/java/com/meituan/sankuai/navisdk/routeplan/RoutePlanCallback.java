package com.meituan.sankuai.navisdk.routeplan;

/**
 * Told the device uuid once it is known.
 */
public interface RoutePlanCallback {
    void onUuidResolved(String uuid);
}
