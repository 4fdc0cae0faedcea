package com.sankuai.meituan.location.core.collect;

import android.content.Context;
import android.location.Location;

/**
 * The location data collector as the location core drives it (registered in the ServiceLoader
 * under "locate.collect").
 */
public interface ICollectModule {
    void startReportNew(Context context);

    void onLocationChanged(Location location);

    void stopCollector();

    String getCurrentCollectVersion();

    void updateHornConfig(String json);
}
