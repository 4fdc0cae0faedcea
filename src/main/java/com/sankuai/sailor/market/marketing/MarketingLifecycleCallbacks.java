package com.sankuai.sailor.market.marketing;

import com.meituan.android.aurora.ActivitySwitchCallbacks;

/**
 * The marketing module's activity callbacks, registered by SailorApplication for every activity.
 */
public final class MarketingLifecycleCallbacks extends ActivitySwitchCallbacks {

    private static final MarketingLifecycleCallbacks INSTANCE = new MarketingLifecycleCallbacks();

    public static MarketingLifecycleCallbacks getInstance() {
        return INSTANCE;
    }
}
