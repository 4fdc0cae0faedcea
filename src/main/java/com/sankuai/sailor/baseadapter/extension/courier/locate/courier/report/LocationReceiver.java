/*
 * Handles the location-changed broadcast. It unpacks the LocationInfo extra and hands it to
 * CourierLocationService when that service is not active. It queues the fix in
 * LocationReportManager when the sender asks for reporting. It then publishes the new latitude and
 * longitude through PublishCenter.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONObject;

public class LocationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !"com.sailor.courier.location.data.changed".equals(intent.getAction())) {
            return;
        }
        try {
            SailorUtils.logWarnWithTagCopy("CourierLocation", "receive lat: " + intent.getParcelableExtra("data"));
            LocationInfo locationInfo = intent.getParcelableExtra("data");
            if (locationInfo != null) {
                if (!CourierLocationService.getInstance().isActive()) {
                    CourierLocationService.getInstance().updateLocation(locationInfo);
                }
                // Reporting is opt-in per broadcast: without a true report extra, the fix still
                // updates state and is published, but it never reaches the upload buffer.
                if (intent.getBooleanExtra("report", false)) {
                    LocationReportManager.getInstance().addLocation(locationInfo);
                }
                //publish
                JSONObject data = new JSONObject();
                data.put("lat", locationInfo.getLatitude());
                data.put("lng", locationInfo.getLongitude());
                PublishCenter.getInstance().publish("sailor_courier_location_update_success", data);
            }
        } catch (Exception e) {
            SailorUtils.logWarnWithTagCopy("CourierLocation", "receive location failed: " + e);

        }
    }
}
