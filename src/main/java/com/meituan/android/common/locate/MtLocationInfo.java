package com.meituan.android.common.locate;

/**
 * One located point as the locate core hands it on: the location, whether it came from a cache,
 * when locating started and when the point was got.
 */
public class MtLocationInfo {

    public final MtLocation location;
    public final boolean isCachedLocation;
    public final long locateStartTime;
    public final long locationGotTime;

    public MtLocationInfo(MtLocation location, boolean isCachedLocation, long locateStartTime, long locationGotTime) {
        this.location = location;
        this.isCachedLocation = isCachedLocation;
        this.locateStartTime = locateStartTime;
        this.locationGotTime = locationGotTime;
    }

    public interface MtLocationInfoListener {
        /** Returns whether the listener took the point; it stays registered until removed. */
        boolean onLocationGot(MtLocationInfo info);
    }
}
