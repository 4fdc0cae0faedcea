/*
 * Bridges script calls to device location and compass services for a Mach page. Location reads go
 * through the shared CourierLocationService. One-shot requests build an MtLocationProvider and
 * answer through an MPJSCallBack. A provider from startOnceLocation is kept in mLocateMt until
 * stopOnceLocation clears it. startCompassSensor creates a CompassListener with this module as its
 * callback; readings then arrive in onCompassChanged, pass a time filter and an angle filter, and
 * go to the stored script callback. Permission results from the Privacy guard of 0 or below are
 * treated as not granted.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.module;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.AppHelpers;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.monitor.impl.MonitorUtils;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.mapsdk.maps.business.CompassCallback;
import com.sankuai.meituan.mapsdk.maps.business.CompassListener;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.LocationProvider2;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.locate.MtLocationProvider;
import com.sankuai.sailor.baseadapter.extension.courier.utils.CompassUtils;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.rallavik.android.i18n.I18nFacade;

import org.json.JSONObject;

public class IMLocationModule extends MPModule implements CompassCallback {

    public static final int REGION_NULL = 1;
    public static final int CORE_PARAM_FETCH_ERROR = 2;
    /**
     * Both region fields are static, so every instance of this module reports the same values
     * through regionStatus and isOutsideRegion, which only read them.
     */
    private static int mRegionStatus;
    private static boolean mOutsideRegion;
    // 罗盘保存数据
    private CompassListener mCompassManager;
    /**
     * Degree last forwarded to script; a new reading is sent only if it differs from this by at
     * least sensorAngle.
     */
    private float mLastDegree;
    /**
     * Time in milliseconds of the last reading that passed the time filter, compared against
     * sensorInterval in isTimeNotAllowed.
     */
    private long mLastTime;
    /**
     * Callback from the latest startCompassSensor call; every reading that passes both filters is
     * sent to it.
     */
    private MPJSCallBack mCompassSensorCallBack;
    private static final int DEFAULT_INTERVAL = 100;
    private static final int DEFAULT_SENSOR_ANGLE = 3;
    // 陀螺仪频次
    private int sensorInterval = DEFAULT_INTERVAL;
    // 陀螺仪角度阈值
    private int sensorAngle = DEFAULT_SENSOR_ANGLE;
    private static final String TAG = "LocationModule";

    /**
     * Provider kept between startOnceLocation calls so repeated requests reuse it;
     * stopOnceLocation stops it and resets it to null, so the next start builds a fresh one.
     */
    private MtLocationProvider mLocateMt;

    public IMLocationModule(MPContext context) {
        super(context);
        // Captures the Android context once for the provider and compass listener built later,
        // while getContext re-reads it each time and returns null when no Mach context is present.
        mContext = context.getContext();
    }

    private Context mContext;

    public Context getContext() {
        return getMachContext() != null ? getMachContext().getContext() : null;
    }

    @JSMethod(methodName = "getLocation")
    public MachMap getLocation() {
        // Serialises the shared location, or its cached copy, to JSON and converts that into a
        // MachMap; a parse or conversion error gives null, the same result as having no location.
        if (CourierLocationService.getInstance().getLocationOrCached() != null) {
            try {
                String jsonString = CourierLocationService.getInstance().getLocationOrCached().toJson();
                JSONObject jsonObject = new JSONObject(jsonString);
                return ConvertUtils.toMachMap(jsonObject);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }


    @JSMethod(methodName = "locationAuthorizationStatus")
    public int getLocationAuthorizationStatus() {
        Context context = getContext();
        if (context == null) {
            // Returning LOCATE_NO_PERMISSION (-1) keeps the result in the 0-or-below range that
            // startOnceLocation treats as not granted.
            return LOCATE_NO_PERMISSION;
        }
        return Privacy.createPermissionGuard().checkPermission(context, "Locate.once", "sailor_d_privacy_token");
    }

    @JSMethod(methodName = "startCompassSensor")
    public void startCompassSensor(MachMap json, final MPJSCallBack callback) {
        SailorUtils.logWarnWithTagCopy(TAG, "startCompassSensor");
        // The listener is created only on the first call, so later calls reuse it and only replace
        // the thresholds and the callback. The angle and interval values are cast straight to int,
        // so both keys must hold integers; they replace the defaults of 3 degrees and 100 ms.
        initCompassManager();
        sensorAngle = (int) json.get("angle");
        sensorInterval = (int) json.get("interval");

        mCompassManager.start();
        mCompassSensorCallBack = callback;
    }

    @JSMethod(methodName = "getOnceLocation")
    public void getOnceLocation(final MPJSCallBack callback) {
        int permission = Privacy.createPermissionGuard().checkPermission(
                getMachContext().getContext(), "Locate.once",
                "sailor_d_privacy_token");
        // A permission result of 0 or below answers null at once, without creating a provider.
        if (permission <= 0) {
            callback.invoke(null);
            return;
        }
        // A new provider is created for each call and is not stored, unlike mLocateMt in
        // startOnceLocation.
        MtLocationProvider provider = new MtLocationProvider(getMachContext().getContext(), new LocationProvider2.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(LocationInfo locationInfo) {
                if (locationInfo != null) {
                    // The fix is written to the shared service before replying, so later
                    // getLocation calls can return it.
                    CourierLocationService.getInstance().updateLocation(locationInfo);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // This reply uses the keys lat and lng, whereas convertLocationInfo uses
                        // latitude and longitude.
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
        provider.locateOnce();
    }

    private static final int LOCATE_FAILED = 1;
    private static final int LOCATE_NO_PERMISSION = -1;

    @JSMethod(methodName = "startOnceLocation")
    public void startOnceLocation(MachMap json, final MPJSCallBack mpjsCallBack) {
        // interval must be an integer; it is passed to locateWithTimeout as text, so 5000 becomes
        // "5000".
        int interval = (int) json.get("interval");
        int permission = getLocationAuthorizationStatus();
        // Denied permission answers with an empty MachMap, not null as in getOnceLocation.
        if (permission <= 0) {
            if (mpjsCallBack != null) {
                mpjsCallBack.invoke(new MachMap());
            }
            return;
        }
        // When a provider already exists, its listener still holds the callback from the call that
        // created it. The callback passed now is not used until stopOnceLocation clears mLocateMt.
        if (this.mLocateMt != null) {
            this.mLocateMt.locateWithTimeout(String.valueOf(interval));
            return;
        }
        initLocateMt(mpjsCallBack);
        this.mLocateMt.locateWithTimeout(String.valueOf(interval));
    }

    @JSMethod(methodName = "stopOnceLocation")
    public void stopOnceLocation() {
        if (mLocateMt != null) {
            mLocateMt.stopLocating();
            mLocateMt = null;
        }
    }

    @JSMethod(methodName = "startUpdatingLocation")
    public void startUpdatingLocation() {
        // Starting and stopping continuous updates is left to AppHelpers with the Mach context;
        // this module keeps no state for them.
        AppHelpers.startDaemon(getMachContext().getContext());
    }

    @JSMethod(methodName = "stopUpdatingLocation")
    public void stopUpdatingLocation() {
        AppHelpers.stopDaemon(getMachContext().getContext());
    }

    @JSMethod(methodName = "regionStatus")
    public int regionStatus() {
        return mRegionStatus;
    }

    @JSMethod(methodName = "isOutsideRegion")
    public boolean isOutsideRegion() {
        return mOutsideRegion;
    }

    @JSMethod(methodName = "refreshHomeLocation")
    public void refreshHomeLocation() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // 触发首页刷新
        Intent localIntent = new Intent("com.sailor.homepage.refresh.location");
        // A LocalBroadcastManager broadcast reaches only receivers registered for this action
        // inside the app process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
    }

    @JSMethod(methodName = "startContinueLocation")
    public void startContinueLocation(MachMap json, MPJSCallBack actionCallback) {
    }

    @JSMethod(methodName = "stopContinueLocation")
    public void stopContinueLocation() {
    }

    @JSMethod(methodName = "checkLocationAuthStatus")
    public boolean checkLocationAuthStatus() {
        // Checks the continuous-location permission rather than the once-location one used
        // elsewhere in this class; any positive result counts as granted.
        return Privacy.createPermissionGuard()
                .checkPermission(getMachContext().getContext(), "Locate.continuous", "sailor_d_privacy_token") > 0;
    }

    @JSMethod(methodName = "locationServicesEnabled")
    public boolean getLocationServicesEnabled() {
        Context context = getContext();
        // A missing context yields false instead of calling into MonitorUtils.
        if (context == null) {
            return false;
        }
        return MonitorUtils.hasLocationProvider(context);
    }

    @JSMethod(methodName = "defaultLocation")
    public MachMap defaultLocation() {
        MachMap json = new MachMap();
        // Fixed fallback location. The name is translated by key, latitude and longitude are
        // constant strings, and location joins them as longitude then latitude.
        json.put("name", I18nFacade.getProductClient("7", "zte7ghmmjk").translate("address_mainpage_default_wangjiao"));
        json.put("latitude", "22.31924733900611");
        json.put("longitude", "114.1692228242755");
        json.put("location", "114.1692228242755,22.31924733900611");
        return json;
    }

    /**
     * 结束罗盘
     */
    @JSMethod(methodName = "stopCompassSensor")
    public void stopCompassSensor() {
        // Stops the listener but keeps it and the callback, so a later startCompassSensor restarts
        // the same listener.
        if (mCompassManager != null) mCompassManager.stop();
    }

    private void initLocateMt(final MPJSCallBack callback) {
        mLocateMt = new MtLocationProvider(mContext, new LocationProvider2.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(LocationInfo locationInfo) {
                // With no callback the update is dropped.
                if (callback == null) {
                    return;
                }
                // A location the shared service considers empty is answered with an empty MachMap,
                // the same shape as the denied-permission reply in startOnceLocation.
                if (!CourierLocationService.getInstance().isEmptyLocation(locationInfo)) {
                    callback.invoke(convertLocationInfo(locationInfo));
                } else {
                    callback.invoke(new MachMap());
                }
            }
        });
    }

    // 初始化罗盘数据
    private void initCompassManager() {
        // The guard means the listener is created at most once per module instance, with this
        // module registered as its CompassCallback.
        if (mCompassManager != null) return;
        mCompassManager = new CompassListener(mContext, "sailor_d_privacy_token", this);
    }

    /**
     * 传感器角度更新回调
     */
    @Override
    public void onCompassChanged(float degree) {
        // With sensorInterval 100, a reading that arrives 40 ms after the last accepted one is
        // discarded before any other work.
        if (isTimeNotAllowed()) return;
        // Adds the device offset and then wraps the result into the -180..180 range. For example,
        // 350 + 20 = 370, and % 360 gives 10. A value of 200 becomes -160. Java's % keeps the
        // sign, so -200 stays -200 and is then raised to 160.
        degree = (degree + CompassUtils.getDegreeOffset(mContext)) % 360.0f;
        if (degree > 180.0f) {
            degree -= 360.0f;
        } else if (degree < -180.0f) {
            degree += 360.0f;
        }
        // With a last value of 10 and sensorAngle 3, a new 12 is not sent but 14 is; only values
        // that are sent update mLastDegree.
        if (Math.abs(mLastDegree - degree) >= sensorAngle) {
            if (Float.isNaN(degree)) {
                degree = 0.0f;
            }
            mLastDegree = degree;

            if (mCompassSensorCallBack != null) {
                mCompassSensorCallBack.invoke(degree);
            }
        }
        // mLastTime advances for every reading that passes the time filter, even when the angle
        // filter holds back the callback.
        mLastTime = System.currentTimeMillis();
    }

    /**
     * 传感器精度变化回调
     */
    @Override
    public void onCompassAccuracyChange(int accuracy) {

    }

    /**
     * 时间筛选避免传感器触发频率过高
     *
     * @return 应避免操作
     */
    private boolean isTimeNotAllowed() {
        return System.currentTimeMillis() - mLastTime < sensorInterval;
    }


    /**
     * A null input gives an empty map rather than null.
     */
    private MachMap convertLocationInfo(LocationInfo locationInfo) {
        MachMap json = new MachMap();
        if (locationInfo == null) {
            return json;
        }
        json.put("latitude", locationInfo.getLatitude());
        json.put("longitude", locationInfo.getLongitude());
        return json;
    }

    private MachMap convertMtLocation(MtLocation lastLocation) {
        MachMap json = new MachMap();
        if (lastLocation == null) {
            return json;
        }
        json.put("latitude", lastLocation.getLatitude());
        json.put("longitude", lastLocation.getLongitude());
        return json;
    }
}
