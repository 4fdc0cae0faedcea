/*
 * Implements LocationProvider2 directly on the platform LocationManager's GPS provider and
 * registers itself as the LocationListener. startLocating checks permission, requests updates and
 * starts a first-fix timer. Each fix is wrapped in a LocationInfo stamped with server time,
 * forwarded, and reported as a success, and the first fix after each start also reports its delay.
 * stopLocating removes the updates and drops the manager.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;

public final class SystemGpsLocator implements LocationProvider2, LocationListener {
    public final LocationProvider2.OnLocationChangedListener listener;
    public LocationManager locationManager;
    public long lastRequestTime = 0L;
    public final Context context;
    /**
     * This flag is true from a start until the first fix arrives and pairs with lastRequestTime to
     * time that fix.
     */
    public boolean hasPendingFix;

    public SystemGpsLocator(Context context, LocationProvider2.OnLocationChangedListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void stopLocating() {
        // The manager is nulled only after removeUpdates succeeds, and the next start fetches it
        // again.
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(this);
                locationManager = null;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void startLocating(long timeInterval, long distanceInterval) {
        try {
            // Either fine or coarse permission lets the method go on; without both, it returns
            // silently and requests nothing.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            // The flag and time are set before the request, so each start restarts first-fix
            // timing from this call.
            hasPendingFix = true;
            lastRequestTime = System.currentTimeMillis();
            // The minimum time is 0, so timeInterval does not limit updates; only
            // distanceInterval, passed as a float, does. Exceptions are swallowed.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, distanceInterval, this);
        } catch (Exception exception) {
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location is ignored; it is not forwarded or reported.
        if (location == null) {
            return;
        }
        LocationInfo info = new LocationInfo(location, ServerClock.currentTimeMillis());
        if (listener != null) {
            listener.onLocationChanged(info);
        }
        // GPS定位成功率，在系统GPS定位的情况下，location非null视为成功
        CourierMonitor.getInstance().reportLocate(
                "systemGps",
                info.getProvider(),
                String.valueOf(info.getErrorCode()),
                "continue",
                true
        );
        // Only the first fix after a start is timed. For example, a start at 10000 ms and a fix at
        // 14200 ms reports 4200, and the flag then stops later fixes from being timed.
        if (hasPendingFix) {
            long duration = System.currentTimeMillis() - lastRequestTime;
            CourierLocationService.reportFirstFixDuration(duration, info);
            hasPendingFix = false;
        }
    }

    /**
     * Status and provider-enable callbacks are ignored and do not change any state.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
