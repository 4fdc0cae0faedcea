/*
 * Exposes a reduced set of location calls to Mach scripts. It reads the shared location from
 * CourierLocationService, gets a one-shot fix through a new MtLocationProvider that also updates
 * that shared location, starts and stops the location daemon through AppHelpers, and checks
 * continuous-location permission. Failures in getLocation are reported and logged before null is
 * returned.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.module;

import com.bumptech.glide.AppHelpers;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.LocationProvider2;
import com.sankuai.sailor.baseadapter.extension.courier.locate.MtLocationProvider;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import org.json.JSONObject;

public class LocationModule extends MPModule {


    public LocationModule(MPContext context) {
        super(context);
    }

    @JSMethod(methodName = "getLocation")
    public MachMap getLocation() {
        if (CourierLocationService.getInstance().getLocationOrCached() != null) {
            try {
                String jsonString = CourierLocationService.getInstance().getLocationOrCached().toJson();
                JSONObject jsonObject = new JSONObject(jsonString);
                return ConvertUtils.toMachMap(jsonObject);
            } catch (Exception e) {
                // Conversion errors are sent to ExceptionReporter and logged, then null is
                // returned, so the script sees the same result as when no location exists.
                ExceptionReporter.reportException(LocationModule.class, e);
                SailorUtils.logWarn("getLocation Exception: " + e.toString());
                return null;
            }
        }
        // Reached when neither a current nor a cached location exists; the separate log line lets
        // an empty read be told apart from a conversion failure.
        SailorUtils.logWarn("getLocation  return null");
        return null;
    }





    @JSMethod(methodName = "getOnceLocation")
    public void getOnceLocation(final MPJSCallBack callback) {
        int permission = Privacy.createPermissionGuard().checkPermission(
                getMachContext().getContext(), "Locate.once",
                "sailor_d_privacy_token");
        // A permission result of 0 or below replies null immediately, and no provider is created.
        if (permission <= 0) {
            callback.invoke(null);
            return;
        }
        MtLocationProvider provider = new MtLocationProvider(getMachContext().getContext(), new LocationProvider2.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(LocationInfo locationInfo) {
                if (locationInfo != null) {
                    // Stores the fresh fix in the shared service before replying, so a following
                    // getLocation returns it.
                    CourierLocationService.getInstance().updateLocation(locationInfo);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The reply carries only lat and lng. A JSON or conversion error and a
                        // null location both produce null.
                        jsonObject.put("lat", locationInfo.getLatitude());
                        jsonObject.put("lng", locationInfo.getLongitude());
                        MachMap params = ConvertUtils.toMachMap(jsonObject);
                        callback.invoke(params);
                    } catch (Exception e) {
                        callback.invoke(null);
                    }
                } else {
                    callback.invoke(null);
                }
            }
        });
        // Each call starts its own one-shot request; the provider is held only in this local
        // variable and is not stored on the module.
        provider.locateOnce();
    }



    @JSMethod(methodName = "startUpdatingLocation")
    public void startUpdatingLocation() {
        // Continuous updates are handled by AppHelpers with the Mach context; the module keeps no
        // state for them.
        AppHelpers.startDaemon(getMachContext().getContext());
    }

    @JSMethod(methodName = "stopUpdatingLocation")
    public void stopUpdatingLocation() {
        AppHelpers.stopDaemon(getMachContext().getContext());
    }




    @JSMethod(methodName = "checkLocationAuthStatus")
    public boolean checkLocationAuthStatus() {
        // The permission decision is delegated to the service's continuous-location check, which
        // uses the Mach page's Android context.
        return CourierLocationService.getInstance().isContinuousLocatePermitted(getMachContext().getContext());
    }



}
