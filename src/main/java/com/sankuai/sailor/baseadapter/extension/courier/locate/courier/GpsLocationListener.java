/*
 * Handles each fix from the providers for CourierLocationService. It drops empty fixes and
 * near-duplicates and updates the service's last-fix fields. When reporting is off it queues the
 * fix with LocationReportManager; it then appends the fix to LocationCache and broadcasts it as a
 * Parcelable to receivers in the app's own package.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.views.image.d;
import com.sankuai.sailor.baseadapter.extension.courier.locate.LocationProvider2;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.report.LocationReportManager;

public final class GpsLocationListener implements LocationProvider2.OnLocationChangedListener {

    public final CourierLocationService service;

    public GpsLocationListener(CourierLocationService courierLocationService) {
        service = courierLocationService;
    }

    @Override
    public final void onLocationChanged(LocationInfo location) {
        location.toString();
        // Empty fixes (no location, or 0,0) are dropped before lastFixTime is updated.
        if (com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService.isEmptyLocation(location)) {
            return;
        }
        com.dianping.codelog.Utils.SLLogger.warn("CourierLocation", "CourierLocation" + location.toLocation());
        long currentTimeMillis = System.currentTimeMillis();
        // This is set before the duplicate check, so a dropped near-duplicate still keeps the
        // service from going stale.
        service.lastFixTime = currentTimeMillis;
        // Drop fixes that arrive within 1 s and 5 m of the previous one.
        if (service.lastLocation != null) {
            long currentTimeMillis2 = System.currentTimeMillis();
            double k = d.distance(
                location.getLatitude(),
                location.getLongitude(),
                service.lastLocation.getLatitude(),
                service.lastLocation.getLongitude());
            // A fix is dropped only when both conditions hold. A fix 0.5 s after the last one but
            // with distance 20 passes, and so does one 2 s later with distance 0.
            if (currentTimeMillis2 - service.lastLocationTime < 1000 && k < 5.0d) {
                return;
            }
        }

        service.lastLocation = location;
        service.lastLocationTime = System.currentTimeMillis();
        // Only when reporting is false is the fix queued with LocationReportManager.
        if (!service.reporting) {
            LocationReportManager.getInstance().addLocation(location);
        }
        LocationCache.getInstance().addLocation(location);
        try {
            Intent intent = new Intent("com.sailor.courier.location.data.changed");
            // setPackage limits delivery to receivers in this app's own package.
            intent.setPackage(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext().getPackageName());
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", location);
            bundle.putBoolean("report", service.reporting);
            intent.putExtras(bundle);
            service.context.sendBroadcast(intent);
        } catch (Exception e) {
            e.toString();
        }
    }
}
