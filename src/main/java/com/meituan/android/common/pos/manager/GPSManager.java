/*
 * Feeds the navigation engine with location fixes, satellite status and NMEA sentences. The
 * constructor checks permission once and gets both a proxied and a platform location manager.
 * initGPSData must run before startGPScollect so that the GNSS callback registered there has been
 * built. setSensorThread must be called first, because starting and stopping post their work onto
 * that thread. initLocateData attaches a loader listener that sorts each fix into GPS or network
 * and passes it to SetPosData, reading the satellite counts the GNSS callback keeps, and stopGPS
 * undoes the loader, callback and NMEA registrations on the same thread.
 */
package com.meituan.android.common.pos.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.BaseBundle;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.pos.EngineInstance;
import com.meituan.android.common.pos.utils.LocateNaviThread;
import com.meituan.android.common.pos.utils.LocatePosEngineUtil;
import com.meituan.android.common.pos.utils.MTLocationPara;
import com.meituan.android.common.pos.utils.PerformIndex;
import com.meituan.sankuai.navisdk.base.LogConfigManager;
import com.meituan.sankuai.navisdk.shadow.init.TokenHolder;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.LocationLoaderProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.MtLocationManagerProxy;
import com.meituan.uploadfile.utils.BabelReporter;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class GPSManager {

    private static final String TAG = "GPSManager";
    /**
     * Source codes sent as the first argument of SetPosData; initLocateData assigns GPS or
     * network, and unknown is only the starting value.
     */
    public static final int LOC_SIGNAL_SOURCE_TYPE_GPS = 1;
    public static final int LOC_SIGNAL_SOURCE_TYPE_NETWORK = 2;
    private static final int LOC_SIGNAL_SOURCE_TYPE_MOCK = 3;
    private static final int LOC_SIGNAL_SOURCE_TYPE_UNKNOWN = 0;

    private static final int ACCURACY_ANGULAR_VELOCITY = -1;
    private static final int ACCURACY_LOC_VERTICAL = -1;

    /**
     * Passed as the source argument on every SetPosData call, whatever the provider.
     */
    private static final int LOC_SOURCE = 1;
    /**
     * Sent for network fixes, which carry no bearing, altitude or satellite count in this class.
     */
    private static final int USED_SATELLITE_COUNT = -1;
    private static final int ALTITUDE_DEFAULT = -1;
    private static final int BEARING_DEFAULT = -1;
    private static final int LOCATION_TIME_DEFAULE = -1;

    /**
     * Sent in place of speed and bearing accuracy when they are not read from the fix, that is for
     * network fixes and below API 26.
     */
    private static final int ACCURACYVE_LOCITY = -1;
    private final ConcurrentHashMap<String, String> mMap = new ConcurrentHashMap<>();
    final MtLocationManagerProxy mLocationManager;

    private final LocationManager mOldLocationManager;
    private final String mBabelKey = "";
    private boolean mHasPermission = false;
    /**
     * Written by the GNSS callback on each satellite update and read by the location listener: the
     * first counts satellites used in the fix, the second all satellites listed.
     */
    private int mUsedSatelliteCount = 0;
    private int mGpsSnrCount = 0;
    private GpsStatus.Listener mGpsListener;

    private int mCurrentSourceType = LOC_SIGNAL_SOURCE_TYPE_UNKNOWN;
    /**
     * Holds the latest network fix; GPS fixes do not update it.
     */
    private MtLocation mLasterLocation = null;
    private final Context mContext;
    private GnssStatus.Callback mGnssCallback;
    private OnNmeaMessageListener mOnNmeaMessageListener;
    //add for oldversion noit support 7.0
    GpsStatus.NmeaListener mNmeaListener;
    private LocateNaviThread mThread = null;
    /**
     * Counts fixes with a nonzero coordinate until getPosCount reads and resets it when GPS is
     * stopped.
     */
    private int mPosCount = 0;

    /**
     * Permission is checked only here; startGPScollect reads this stored flag, so a later grant is
     * not seen by this instance.
     */
    public GPSManager(Context context) {
        mContext = context;
        mHasPermission = LocatePosEngineUtil.checkPermissions(context);
        mLocationManager = AppProxy.createLocationManager(context, TokenHolder.getNaviBizToken());
        mOldLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns the count as text and resets it, so each stop log covers the fixes since the
     * previous stop. With 42 fixes it gives "posCount:42", and a second call with no new fixes
     * gives "posCount:0".
     */
    private String getPosCount() {
        String ret = "posCount:" + mPosCount;
        mPosCount = 0;
        return ret;
    }
    /**
     * Builds the GNSS status callback without registering it; startGPScollect registers it. If the
     * proxied manager is null, it returns before building the callback.
     */
    @SuppressLint({"MissingPermission"})
    public void initGPSData() {
        if (mLocationManager == null) {
            return;
        }
        LoganProxy.w("Shadow-MtNavi-GPSManager Gpsmanager::initGPSdata ", 3);
        mGnssCallback = new GnssStatus.Callback() {
            @Override
            public void onFirstFix(int ttffMillis) {
                super.onFirstFix(ttffMillis);
            }

            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                super.onSatelliteStatusChanged(status);
                // The first loop counts every listed satellite and those used in the fix; with 12
                // listed and 7 used, content is 12 and usedContent is 7.
                int svCount = status.getSatelliteCount();

                int content = 0;
                int usedContent = 0;
                for (int i = 0; i < svCount; i++) {
                    content++;
                    if (status.usedInFix(i)) {
                        usedContent++;
                    }
                }
                //还是把所有数组都填上吧
                int svCount2 = status.getSatelliteCount();
                float[] args1 = new float[svCount2];
                float[] args2 = new float[svCount2];
                float[] arags3 = new float[svCount2];
                int[] args4 = new int[svCount2];
                float[] args5 = new float[svCount2];
                int[] args6 = new int[svCount2];
                boolean[] args7 = new boolean[svCount2];
                // Fills parallel arrays, so entry i of every array describes the same satellite.
                for (int i = 0; i < svCount2; i++) {
                    args1[i] = status.getAzimuthDegrees(i);
                    // Carrier frequency needs API 26; below that 0 is sent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        args2[i] = status.getCarrierFrequencyHz(i);
                    } else {
                        args2[i] = 0;
                    }
                    arags3[i] = status.getCn0DbHz(i);
                    args4[i] = status.getConstellationType(i);
                    args5[i] = status.getElevationDegrees(i);
                    args6[i] = status.getSvid(i);
                    args7[i] = status.usedInFix(i);
                }
                EngineInstance.getInstance().SetGPGSVData(svCount2, args1, args2, arags3, args4, args5, args6, args7, System.currentTimeMillis(), SystemClock.elapsedRealtime());
                // These counts are not sent here; the next GPS fix passes one of them to
                // SetPosData.
                mUsedSatelliteCount = usedContent;
                mGpsSnrCount = content;
            }

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onStopped() {
                super.onStopped();
            }
        };
    }

    /**
     * Registers a listener on the loader, or logs and returns when the engine cannot work or the
     * loader is null. Each delivered fix is recorded first, even a null one, then filtered and
     * forwarded.
     */
    public void initLocateData(final LocationLoaderProxy locationLoader) {
        if (!EngineInstance.getInstance().isCanWork()) {
            BabelReporter.reportLog(301, "initLocateData", "mNaviEngine is null");
            return;
        }
        if (locationLoader == null) {
            BabelReporter.reportLog(301, "logic", "initLocateData locationLoader is null ");
            return;
        }
        locationLoader.registerListener(0, new LocationLoaderProxy.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(@Nullable MtLocation mtLocation) {
                MTLocationPara.setRecordMtlocation("record_location", mtLocation);
                if (mtLocation == null) {
                    return;
                }
                boolean isMock = mtLocation.isFromMockProvider();
                // For 10 m/s this gives 36 km/h.
                float kmSpeed = (float) (mtLocation.getSpeed() * 3.6);//km/h = m/s*3.6  GPS信号收集到的真实速度
                if (mtLocation.getLatitude() != 0 || mtLocation.getLongitude() != 0 ) { //经纬度不为0，才传递数据

                    // Only fixes that pass the zero-coordinate check are counted.
                    mPosCount++;
                    BaseBundle extras = mtLocation.getExtras();
                    boolean is_filter = false;
                    int indoorType = -1;
                    // The filter flag and indoor type stay false and -1 when extras are absent or
                    // reading them throws.
                    if (extras != null) {
                        try {
                            is_filter = extras.getBoolean("is_filter", false);
                            indoorType = extras.getInt("indoortype", -1);
                        } catch (Exception e) {
                            BabelReporter.reportLog(301, "indoor exception", e.getLocalizedMessage());
                        }
                    }
                    // Fixes from the "mars" or platform GPS provider count as GPS; any other
                    // provider, including a null one, is handled as network.
                    if ("mars".equals(mtLocation.getProvider()) || LocationManager.GPS_PROVIDER.equals(mtLocation.getProvider())) {
                        PerformIndex.getInstance().recordLocateGotTime();
                        LogConfigManager.getInstance();
                        // GPS quality level carried in the location extras, 0 when absent
                        BaseBundle qualityExtras = mtLocation.getExtras();
                        int gpsLevel;
                        if (qualityExtras != null) {
                            // getInt returns 0 for a missing key, the same as the no-extras case.
                            gpsLevel = qualityExtras.getInt("gpsQuality");
                        } else {
                            gpsLevel = 0;
                        }
                        mCurrentSourceType = LOC_SIGNAL_SOURCE_TYPE_GPS;
                        // From API 26 the fix's own speed, bearing and vertical accuracies go with
                        // the used-satellite count. Below that, -1 accuracies go with the count of
                        // all listed satellites.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            EngineInstance.getInstance().SetPosData(mCurrentSourceType, true, mtLocation.getLatitude(), mtLocation.getLongitude(),
                                    kmSpeed, mtLocation.getBearing(),
                                    mtLocation.getAltitude(),
                                    mUsedSatelliteCount,
                                    mtLocation.getTime(),
                                    mtLocation.getAccuracy(), mtLocation.getSpeedAccuracyMetersPerSecond(), mtLocation.getBearingAccuracyDegrees(), mtLocation.getVerticalAccuracyMeters(),
                                    LOC_SOURCE,
                                    System.currentTimeMillis(), 0L, gpsLevel, isMock, is_filter, indoorType);
                        } else {
                            EngineInstance.getInstance().SetPosData(mCurrentSourceType, true, mtLocation.getLatitude(), mtLocation.getLongitude(), kmSpeed,
                                    mtLocation.getBearing(), //有卫星上报
                                    mtLocation.getAltitude(), //有卫星上报
                                    mGpsSnrCount,//有sv上报
                                    mtLocation.getTime(),
                                    mtLocation.getAccuracy(), ACCURACYVE_LOCITY, ACCURACYVE_LOCITY, ACCURACY_LOC_VERTICAL, LOC_SOURCE,
                                    System.currentTimeMillis(), 0L, gpsLevel, isMock, is_filter, indoorType);
                        }
                    } else {
                        // Network fixes send -1 for bearing, altitude, satellite count and the
                        // extra accuracies, and 0 for the GPS level.
                        mCurrentSourceType = LOC_SIGNAL_SOURCE_TYPE_NETWORK;
                        mLasterLocation = mtLocation;
                        PerformIndex.getInstance().recordLocateGotTime();
                        EngineInstance.getInstance().SetPosData(mCurrentSourceType, true, mtLocation.getLatitude(), mtLocation.getLongitude(), kmSpeed,
                                BEARING_DEFAULT, ALTITUDE_DEFAULT, USED_SATELLITE_COUNT, mtLocation.getTime(),
                                mtLocation.getAccuracy(), ACCURACYVE_LOCITY, ACCURACYVE_LOCITY, ACCURACY_LOC_VERTICAL,
                                LOC_SOURCE,
                                System.currentTimeMillis(), 0L, 0, isMock, is_filter, indoorType);
                    }
                }
            }
        });
    }

    /**
     * Must be set before startGPScollect or stopGPS, which post to this thread directly.
     */
    public void setSensorThread(LocateNaviThread thread) {
        mThread = thread;
    }

    /**
     * Posts the start work to the sensor thread. That work starts the loader, registers the GNSS
     * callback, then adds an NMEA listener.
     */
    @SuppressLint("MissingPermission")
    public synchronized void startGPScollect(final LocationLoaderProxy locationLoader) {
        mThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing permission, manager or loader ends the task before any callback is
                    // registered.
                    if (!mHasPermission) {
                        return;
                    }
                    if (mLocationManager == null) {
                        return;
                    }

                    if (locationLoader == null) {
                        BabelReporter.reportLog(301, "logic", " startGPScollect mLoader is null ");
                        return;
                    }
                    if (mHasPermission) {
                        locationLoader.startLoading();
                    }
                } catch (Exception e) {
                    // A failure while starting the loader is only logged; the callback
                    // registration below still runs.
                    BabelReporter.reportLog(301, "logic", "Gpsmanager::startGPScollect::run ex" + e.getLocalizedMessage());
                }
                //如果打开了GPS 再去打开GPS 卫星信号的回调
                try {

                    // Registers the callback built by initGPSData.
                    mLocationManager.registerGnssStatusCallback(mGnssCallback);
                    // On a first start the newer NMEA listener is created and added, and the task
                    // ends here. If it already exists and no legacy listener does, a legacy
                    // listener is built and added by reflection below; otherwise nothing more is
                    // done.
                    if (mOnNmeaMessageListener == null) {
                        mOnNmeaMessageListener = new OnNmeaMessageListener() {
                            @Override
                            public void onNmeaMessage(String message, long timestamp) {
                                String msg = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(1, 0, message);
                                // Each sentence is sent with wall-clock time and elapsed
                                // nanoseconds.
                                EngineInstance.getInstance().SetNmeaData(msg, System.currentTimeMillis(), SystemClock.elapsedRealtimeNanos());
                            }
                        };
                        mLocationManager.addNmeaListener(mOnNmeaMessageListener);
                        return;
                    } else if(mNmeaListener == null && mOldLocationManager != null) {
                        mNmeaListener = new GpsStatus.NmeaListener() {
                            @Override
                            @SuppressLint("NewApi")
                            public void onNmeaReceived(long timestamp, String nmea) {
                                String msg = androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.cutEnds(1, 0, nmea);
                                EngineInstance.getInstance().SetNmeaData(msg, System.currentTimeMillis(), SystemClock.elapsedRealtimeNanos());
                            }
                        };
                    } else {
                        return;
                    }
                } catch (SecurityException se) {
                    BabelReporter.reportLog(301, "onLooperPrepared-sec",se.getLocalizedMessage());
                    return ;
                } catch (Exception ex) {
                    BabelReporter.reportLog(301, "onLooperPrepared-exc",ex.getLocalizedMessage());
                    return ;
                }
                try {
                    // Looks up the legacy addNmeaListener signature by reflection; any failure is
                    // ignored, and the field stays set even though the listener was not added.
                    Method add = LocationManager.class.getMethod("addNmeaListener", new Class[]{GpsStatus.NmeaListener.class});
                    add.invoke(mOldLocationManager, mNmeaListener);

                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Posts teardown to the sensor thread. That teardown logs and resets the fix count, stops the
     * loader, then removes the callback and NMEA listeners. A null loader ends the task before any
     * removal.
     */
    public synchronized void stopGPS(final LocationLoaderProxy locationLoader) {
        mThread.post(new Runnable() {
            @Override
            public void run() {
                LoganProxy.w("Shadow-MtNavi-GPSManager Gpsmanager::stopgps "+getPosCount(),3);
                if (locationLoader == null) {
                    BabelReporter.reportLog(301, "logic", "mLoader is null ");
                    return;
                }
                locationLoader.stopLoading();
                // From API 24 the GNSS callback is removed, and below that the GpsStatus listener.
                if (mLocationManager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mLocationManager.unregisterGnssStatusCallback(mGnssCallback);
                    } else {
                        mLocationManager.removeGpsStatusListener(mGpsListener);
                    }
                }
                // Clearing the field after removal lets the next startGPScollect create and add
                // the newer listener again.
                if (mOnNmeaMessageListener != null && mLocationManager != null) {
                    mLocationManager.removeNmeaListener(mOnNmeaMessageListener);
                    mOnNmeaMessageListener = null;
                }
                // The legacy listener is cleared even when the reflective removal throws.
                if (mNmeaListener != null && mOldLocationManager != null) {
                    try {
                        Method remove = LocationManager.class.getMethod("removeNmeaListener", new Class[]{GpsStatus.NmeaListener.class});
                        remove.invoke(mOldLocationManager, mNmeaListener);
                    } catch (Exception e) {
                    }
                    mNmeaListener = null;
                }
            }
        });
    }
}
