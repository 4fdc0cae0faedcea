/*
 * Exposes location and compass features to Mach Pro JavaScript through @JSMethod entry points.
 * Location fixes come from MtLocationProvider instances: a timed one kept in mLocateMt and
 * replaced on each startOnceLocation, and a single-shot one created for each getOnceLocation call.
 * Each fix is turned into a MachMap for the JS callback. Permission checks go through Privacy's
 * permission guard with the "Locate.once" or "Locate.continuous" scope and one shared token.
 * Compass readings arrive in onCompassChanged, are throttled by sensorInterval and sensorAngle as
 * set by startCompassSensor, and go to the callback that call stored.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dianping.nvnetwork.shark.monitor.util.e;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.mapsdk.maps.business.b;
import com.sankuai.meituan.mapsdk.maps.business.c;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.locate.LocationProvider2;
import com.sankuai.sailor.baseadapter.extension.courier.locate.MtLocationProvider;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.rallavik.android.i18n.a_2;

import org.json.JSONObject;

public class IMLocationModule extends MPModule implements b {
    public static final int CORE_PARAM_FETCH_ERROR = 2;
    private static final int DEFAULT_INTERVAL = 100;
    private static final String TAG = "LocationModule";

    /**
     * Caches the host Context once. The compass and timed-location paths use this copy, while
     * getContext() reads it again from the Mach context on each call.
     */
    public IMLocationModule(MPContext cx) {
        super(cx);
        this.mContext = cx.getContext();
    }

    //mCompassManager相关
    private c mCompassManager;
    private MPJSCallBack mCompassSensorCallBack;
    /**
     * Time in ms of the last compass reading that passed the interval check, and the last degree
     * sent to JS. Both start at 0, so the first reading is compared against 0 degrees.
     */
    private long mLastTime;
    private float mLastDegree;

    //locatemt相关
    private MtLocationProvider mLocateMt;

    /**
     * The defaults of 100 ms and 3 degrees hold until startCompassSensor overwrites them from its
     * option map.
     */
    private int sensorInterval = DEFAULT_INTERVAL;
    private int sensorAngle = DEFAULT_SENSOR_ANGLE;
    /**
     * These fields are static, so every instance of this module reads the same values; they start
     * at 0 and false.
     */
    private static int mRegionStatus;
    private static boolean mOutsideRegion;

    public static final int REGION_NULL = 1;

    private Context mContext;

    //定位刷新间隔设置为100ms,角度变化设置为3度
    private static final int DEFAULT_SENSOR_ANGLE = 3;

    /**
     * Builds a new provider whose listener is bound to this callback and replaces the mLocateMt
     * reference; startOnceLocation stops the old provider before calling this.
     */
    private void initLocateMt(MPJSCallBack callBack) {
        mLocateMt = new MtLocationProvider(mContext, new LocationProvider2.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(LocationInfo locationInfo) {
                if (callBack == null) {
                    return;
                }

                // A fix for which b.b().e(...) returns true is sent as an empty MachMap instead of
                // latitude and longitude. This is the same shape the callback gets when permission
                // is missing.
                if (!com.sankuai.sailor.baseadapter.extension.courier.locate.b.b().e(locationInfo)) {
                    callBack.invoke(convertLocationInfo(locationInfo));
                } else {
                    callBack.invoke(new MachMap());
                }
            }
        });
    }

    @JSMethod(methodName = "startCompassSensor")
    public void startCompassSensor(MachMap option, MPJSCallBack callBack) {
        com.meituan.android.cipstorage.utils.b.Y(TAG, "startCompassSensor");
        // The manager is created only on the first call and reused afterwards, so repeated starts
        // keep one instance.
        initCompassManager();
        // angle is the minimum change in degrees and interval the minimum gap in ms between
        // processed readings; both replace the defaults for all later readings.
        sensorAngle = (int) option.get("angle");
        sensorInterval = (int) option.get("interval");
        mCompassManager.c();
        // The callback is stored after mCompassManager.c(). onCompassChanged checks for null, so a
        // reading handled before this assignment sends nothing.
        mCompassSensorCallBack = callBack;
    }

    @JSMethod(methodName = "stopCompassSensor")
    public void stopCompassSensor() {
        // Does nothing when startCompassSensor was never called; the manager is kept so a later
        // start reuses it.
        if (mCompassManager != null) {
            mCompassManager.d();
        }
    }

    //定时定位
    @JSMethod(methodName = "startOnceLocation")
    public void startOnceLocation(MachMap option, MPJSCallBack callBack) {
        int interval = (int) option.get("interval");

        // Any value not above 0 counts as denied, including the -1 returned when there is no
        // context. The callback then gets an empty MachMap and no provider is started.
        if (getLocationAuthorizationStatus() <= 0) {
            if (callBack != null) {
                callBack.invoke(new MachMap());
            }

            return;
        }

        // Any running provider is stopped before it is replaced, so only one timed request stays
        // active. The interval goes to locateWithTimeout as a string, e.g. 5000 becomes "5000".
        if (mLocateMt != null) {
            mLocateMt.stopLocating();
            initLocateMt(callBack);
            mLocateMt.locateWithTimeout(String.valueOf(interval));
        } else {
            initLocateMt(callBack);
            mLocateMt.locateWithTimeout(String.valueOf(interval));
        }
    }

    //结束定时定位
    @JSMethod(methodName = "stopOnceLocation")
    public void stopOnceLocation() {
        // Clearing the reference makes the next startOnceLocation take the branch that creates a
        // fresh provider.
        if (mLocateMt != null) {
            mLocateMt.stopLocating();
            mLocateMt = null;
        }
    }

    private void initCompassManager() {
        if (mCompassManager != null) {
            return;
        }
        mCompassManager = new c(mContext, "sailor_d_privacy_token", this);
    }

    /**
     * A null fix yields an empty map rather than null, which matches what the denied-permission
     * and filtered-fix paths send.
     */
    private MachMap convertLocationInfo(LocationInfo locationInfo) {
        MachMap dict = new MachMap();
        if (locationInfo == null) {
            return dict;
        }
        dict.put("latitude", locationInfo.getLatitude());
        dict.put("longitude", locationInfo.getLongitude());
        return dict;
    }

    private MachMap convertMtLocation(MtLocation location) {
        MachMap dic = new MachMap();
        if (location == null) {
            return dic;
        }
        dic.put("latitude", location.getLatitude());
        dic.put("longitude", location.getLongitude());
        return dic;
    }

    public Context getContext() {
        // Returns null when the module has no Mach context; getLocationAuthorizationStatus,
        // getLocationServicesEnabled and refreshHomeLocation check for that.
        if (getMachContext() != null) {
            return getMachContext().getContext();
        }
        return null;
    }

    //连续定位
    @JSMethod(methodName = "startContinueLocation")
    public void startContinueLocation(MachMap option, MPJSCallBack callBack) {

    }

    //结束连续定位
    @JSMethod(methodName = "stopContinueLocation")
    public void stopContinueLocation() {

    }

    //单次定位
    @JSMethod(methodName = "getOnceLocation")
    public void getOnceLocation(MPJSCallBack callBack) {
        // Any guard result above 0 counts as granted. The provider made here is not stored in
        // mLocateMt, so stopOnceLocation does not cancel it.
        if (Privacy.createPermissionGuard().checkPermission(getMachContext().getContext(), "Locate.once", "sailor_d_privacy_token") > 0) {
            new MtLocationProvider(getMachContext().getContext(), new LocationProvider2.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(LocationInfo locationInfo) {
                    if (locationInfo != null) {
                        // The fix is passed to b.b().g(...) before the callback is answered.
                        com.sankuai.sailor.baseadapter.extension.courier.locate.b.b().g(locationInfo);
                        try {
                            JSONObject resultJson = new JSONObject();
                            // The keys here are "lat" and "lng", unlike the "latitude" and
                            // "longitude" keys that convertLocationInfo writes. The JSONObject is
                            // then converted with ConvertUtils.toMachMap.
                            resultJson.put("lat", locationInfo.getLatitude());
                            resultJson.put("lng", locationInfo.getLongitude());
                            MachMap dict = com.sankuai.waimai.machpro.util.ConvertUtils.toMachMap(resultJson);
                            callBack.invoke(dict);
                        } catch (Exception e) {
                            // Any exception while building or converting the result is reported as
                            // a null result, the same as a missing fix or denied permission.
                            callBack.invoke(null);
                        }
                    } else {
                        callBack.invoke(null);
                    }
                }
            }).locateOnce();
        } else {
            callBack.invoke(null);
        }
    }

    //获取定位权限状态
    @JSMethod(methodName = "locationAuthorizationStatus")
    public int getLocationAuthorizationStatus() {
        Context context = getContext();
        if (context == null) {
            return -1;
        }

        // The raw guard value is returned to JS unchanged; callers in this class treat values
        // above 0 as granted.
        return Privacy.createPermissionGuard().checkPermission(context, "Locate.once", "sailor_d_privacy_token");
    }

    //获取当前是否能定位
    @JSMethod(methodName = "checkLocationAuthStatus")
    public boolean checkLocationAuthStatus() {
        // Uses the "Locate.continuous" scope, where the other checks use "Locate.once", and
        // reduces the guard value to a boolean.
        return Privacy.createPermissionGuard().checkPermission(getMachContext().getContext(), "Locate.continuous", "sailor_d_privacy_token") > 0;
    }

    //获取系统定位是否开启
    @JSMethod(methodName = "locationServicesEnabled")
    public boolean getLocationServicesEnabled() {
        Context context = getContext();
        if (context == null) {
            return false;
        }

        return e.u(context);
    }


    @JSMethod(methodName = "startUpdatingLocation")
    public void startUpdatingLocation() {
        com.dianping.codelog.Utils.d.d0(getMachContext().getContext());
    }

    @JSMethod(methodName = "stopUpdatingLocation")
    public void stopUpdatingLocation() {
        com.dianping.codelog.Utils.d.f0(getMachContext().getContext());
    }

    @JSMethod(methodName = "defaultLocation")
    public MachMap defaultLocation() {
        MachMap dic = new MachMap();
        // The display name is looked up by resource key. The coordinates are fixed strings rather
        // than the numeric values other methods put.
        dic.put("name", a_2.i("7", "zte7ghmmjk").f("address_mainpage_default_wangjiao"));
        dic.put("latitude", "22.31924733900611");
        dic.put("longitude", "114.1692228242755");
        // The combined field lists longitude first, then latitude, separated by a comma.
        dic.put("location", "114.1692228242755,22.31924733900611");
        return dic;
    }

    @JSMethod(methodName = "getLocation")
    public MachMap getLocation() {
        // Returns null when b.b().d() is null or when its f() output cannot be parsed as a JSON
        // object; otherwise the parsed object is converted to a MachMap.
        if (com.sankuai.sailor.baseadapter.extension.courier.locate.b.b().d() != null) {
            try {
                JSONObject jsonObject = new JSONObject(com.sankuai.sailor.baseadapter.extension.courier.locate.b.b().d().f());
                return com.sankuai.waimai.machpro.util.ConvertUtils.toMachMap(jsonObject);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @JSMethod(methodName = "refreshHomeLocation")
    public void refreshHomeLocation() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The broadcast goes through LocalBroadcastManager, so only receivers registered with it
        // in this process for this action get it. Nothing is sent when there is no context.
        Intent i = new Intent("com.sailor.homepage.refresh.location");
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    @JSMethod(methodName = "isOutsideRegion")
    public boolean isOutsideRegion() {
        return mOutsideRegion;
    }

    @Override
    public void onCompassChanged(float degree) {
        // Readings less than sensorInterval ms after the last processed one are dropped. With 100
        // ms and mLastTime 1000, a reading at 1050 returns here and one at 1100 goes on.
        if (isTimeNotAllowed()) {
            return;
        }
        // The sum of a_2.l(mContext) and degree is reduced modulo 360 and folded into -180..180. A
        // sum of 350 gives -10. A sum of -200 stays -200 after %, because Java keeps the sign, and
        // then becomes 160.
        float altitude = ((com.sankuai.sailor.baseadapter.extension.courier.utils.a_2.l(mContext) + degree) % 360);
        if (altitude > 180) {
            altitude = altitude - 360;
        } else if (altitude < -180) {
            altitude = altitude + 360;
        }
        // Only a change of at least sensorAngle degrees from the last sent value is reported. With
        // 3, going from 10 to 12 sends nothing and mLastDegree stays 10, so slow drift adds up
        // until it crosses the threshold.
        if (Math.abs(mLastDegree - altitude) >= sensorAngle) {
            if (Float.isNaN(altitude)) {
                altitude = 0;
            }

            mLastDegree = altitude;
            //回调出去
            if (mCompassSensorCallBack != null) {
                mCompassSensorCallBack.invoke(mLastDegree);
            }
        }
        // Updated for every reading that passes the interval check, whether or not it was
        // reported.
        mLastTime = System.currentTimeMillis();
    }

    @Override
    public void onCompassAccuracyChange(int currentAccuracy) {

    }

    @JSMethod(methodName = "regionStatus")
    public int regionStatus() {
        return mRegionStatus;
    }


    private boolean isTimeNotAllowed() {
        // Uses wall-clock time; since mLastTime starts at 0, the very first reading passes.
        return System.currentTimeMillis() - mLastTime < sensorInterval;
    }
}
