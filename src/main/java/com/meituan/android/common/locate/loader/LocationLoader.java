/*
 * Deprecated loader that keeps its constructor signatures and listener callback but does no work.
 * The constructors pass only the context to BaseLoader and ignore the locator, strategy and
 * looper. onLocationGot always returns false, and deliverResult discards the location.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.MasterLocator;

@Deprecated
public class LocationLoader extends BaseLoader<Location> implements LocationInfo.LocationInfoListener {

    public LocationLoader(Context context, MasterLocator masterLocator, LocationStrategy strategy) {
        this(context, masterLocator, strategy, (Looper)null);
    }

    public LocationLoader(Context context, MasterLocator masterLocator, LocationStrategy strategy, Looper looper) {
        super(context);
    }

    @Override
    public boolean onLocationGot(LocationInfo info) {
        return false;
    }

    @Override
    public void deliverResult(Location location) {
    }


}
