package com.sankuai.sailor.baseadapter.commons.api;

import com.meituan.android.common.locate.MtLocation;

/**
 * Where the app's adapters read the courier's last known location from.
 */
public abstract class BaseLocationSource {

    /** The last location accepted, or null before the first one. */
    public abstract MtLocation getLocation();
}
