package com.meituan.android.base;

import com.meituan.android.common.locate.MtLocation;

/**
 * Told the steps of a city locate: the fix (onLocation), the located city's id (onCityLocated), a failed locate
 * (onLocateFailed), and a locate that ended on the city the controller already holds (onCityUnchanged).
 */
public interface CityLocateListener {
    void onLocation(MtLocation location);

    void onCityLocated(long cityId);

    void onLocateFailed();

    void onCityUnchanged();
}
