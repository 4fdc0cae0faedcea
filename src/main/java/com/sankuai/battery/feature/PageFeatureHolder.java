package com.sankuai.battery.feature;

import java.util.HashMap;

/**
 * A feature that BatteryExceptionMonitorInstance.dispatchPageFeature hands the current page to.
 */
public interface PageFeatureHolder {
    /** Whether there is something to hand to the page now. */
    boolean isEnabled();

    void enable(HashMap<String, Object> pageInfo);

    void disable();
}
