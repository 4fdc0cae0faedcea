package com.sankuai.meituan.city;

import android.content.Context;

/**
 * The app's city controller (CitySingleton hands out one): it holds the id of the city the device
 * was last located in, -1 while none is known.
 */
public final class LocateController2 {
    public final Context context;
    public volatile long cityId = -1L;

    public LocateController2(Context context) {
        this.context = context;
    }

    public long getCityId() {
        return cityId;
    }
}
