package com.sankuai.meituan.location.old;

import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.core.InnerMTLocation;

/**
 * A location of the old locate SDK in the engine's form. Only fixes that succeeded may update the
 * engine's cache.
 */
public class OldMTLocation extends InnerMTLocation {
    public OldMTLocation(MtLocation location, boolean needExtraInfo) {
        super(location == null ? null : location.getProvider());
        if (location == null) {
            setStatusCode(MTLocation.LocationStatus.EXCEPTION);
            return;
        }
        setLatitude(location.getLatitude());
        setLongitude(location.getLongitude());
        setAltitude(location.getAltitude());
        setAccuracy(location.getAccuracy());
        setSpeed(location.getSpeed());
        setBearing(location.getBearing());
        setTimestamp(location.getTime());
        setStatusCode(MTLocation.LocationStatus.valueOf(location.getStatusCode()));
        setCoordinateType(MTLocation.CoordinateType.valueOf(location.getCoordinateType()));
        setIndoorScore(location.getIndoorScore());
        setFrom(location.getFrom());
        setSource(location.getSource());
        setGpsQuality(location.getGpsQuality());
        setExtraInfo(needExtraInfo ? location.getExtraInfo() : null);
        setTraceId(location.getTraceId());
    }

    public boolean allowUpdateNewCache() {
        return getStatusCode() == MTLocation.LocationStatus.SUCCESS;
    }
}
