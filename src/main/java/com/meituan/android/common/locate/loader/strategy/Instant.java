package com.meituan.android.common.locate.loader.strategy;

import android.os.SystemClock;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.loader.BaseLocationStrategy;

/** Takes the first point it gets: a cached one while younger than maxAge, any fresh one. */
public class Instant extends BaseLocationStrategy {
    public Instant() {
        super(LocationLoaderFactory.LoadStrategy.instant);
    }

    @Override
    public boolean adopt(MtLocationInfo locationInfo) {
        return !locationInfo.isCachedLocation
                || SystemClock.elapsedRealtime() - locationInfo.locationGotTime < maxAge;
    }

    @Override
    public String getName() {
        return "instant";
    }

    @Override
    public boolean goodEnough(MtLocationInfo locationInfo) {
        return true;
    }
}
