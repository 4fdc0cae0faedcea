/*
 * Default loading strategy: fresh fixes are always adopted, cached ones only while younger than an
 * age limit kept in the base class, and only mark fixes count as good enough.
 */
package com.meituan.android.common.locate.loader.strategy;

import android.os.SystemClock;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.loader.BaseLocationStrategy;

public class Normal extends BaseLocationStrategy {
    public Normal() {
        super(LocationLoaderFactory.LoadStrategy.normal);
    }

    public Normal(LocationLoaderFactory.LoadStrategy strategy) {
        super(strategy);
    }

    @Override
    public boolean adopt(MtLocationInfo locationInfo) {
        if (locationInfo.isCachedLocation) {
            MtLocation location = locationInfo.location;
            if (location != null && "mark".equals(location.getProvider())) {
                return (SystemClock.elapsedRealtime() - locationInfo.locationGotTime) < markMaxAge;
            } else {
                return (SystemClock.elapsedRealtime() - locationInfo.locationGotTime) < maxAge;
            }
        }
        return true;
    }

    @Override
    public String getName() {
        return "normal";
    }


    @Override
    public boolean goodEnough(MtLocationInfo locationInfo) {
        return "mark".equals(locationInfo.location.getProvider());
    }
}
