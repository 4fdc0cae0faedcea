/*
 * Turns a location result into a city id for a CityLocateCallback: failures are forwarded as
 * onLocateFailed, and every location produces exactly one onCityLocated call.
 */
package com.sankuai.meituan.city;

import android.os.BaseBundle;

import com.meituan.android.base.LocationCallback2;
import com.meituan.android.common.locate.MtLocation;
import com.sankuai.sailor.infra.contianer.knb.impl.CityLocateCallback;

public final class CityIdLocationCallback implements LocationCallback2 {

    public final CityLocateCallback callback;

    public CityIdLocationCallback(CityLocateCallback cityLocateCallback) {
        callback = cityLocateCallback;
    }

    @Override
    public final void onFailure() {
        callback.onLocateFailed();
    }

    @Override
    public final void onLocation(final MtLocation mtLocation) {
        final BaseBundle extras = mtLocation.getExtras();
        // The id is the "cityid_mt" long in the location extras; -1 is passed on when extras are
        // absent or lack that key.
        long cityId = -1L;
        if (extras != null) {
            cityId = extras.getLong("cityid_mt", -1L);
        }
        callback.onCityLocated(cityId);
    }
}
