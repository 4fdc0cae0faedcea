/*
 * Adapts the platform location service, obtained through a privacy wrapper, into a singleton
 * locator that passes fixes to the inherited listener and satellite snapshots to the native GNSS
 * provider. onStart requests GPS and/or network updates according to the granted permissions, then
 * posts registration of a GNSS status callback to the main thread. onStop removes the updates and
 * posts unregistration of that callback to the main thread. Location callbacks arrive on a
 * dedicated looper thread, where each fix is filtered and forwarded. The isRunning flag and the
 * isGNSSRunning guard make repeated starts or stops no-ops, and a manager cleared after a stop is
 * recreated on the next start.
 */
package com.sankuai.meituan.location.core.locator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.def.PrivacyLocationManagerDef;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.PermissionManager;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.FusionDataManager;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.controller.GpsStateController;
import com.sankuai.meituan.location.core.algorithm.posquality.GnssSigQuality;
import com.sankuai.meituan.location.core.controller.RunningLoaderController;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.provider.GNSSProvider;
import com.sankuai.meituan.location.core.provider.MtGnnsStatus;
import com.sankuai.meituan.location.core.provider.MtGnnsTower;
import com.sankuai.meituan.location.core.utils.LocationUtils;
import com.sankuai.meituan.mapfoundation.threadcenter.LooperThread;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Satellite data comes from the GnssStatus.Callback built in startGNNSEventListen; the legacy
 * GpsStatus.Listener method is left empty.
 */
public class SystemLocator extends AbstractLocator implements android.location.LocationListener, GpsStatus.Listener {
    private static volatile SystemLocator instance;

    /**
     * Runs once, from getInstance, so the looper thread and its handler exist before any location
     * request names that handler's looper as the callback thread.
     */
    private SystemLocator(Context context) {
        this.context = context;
        mGnssSigQuality = new GnssSigQuality();
        // 系统定位Manager实例
        locationManager = Privacy.createLocationManager(context, "pt-c140c5921e4d3392");
        if (mInnerThread == null) {
            mInnerThread = new LooperThread("on_location_changed");
        }
        if (!mInnerThread.isAlive()) {
            mInnerThread.start();
            if (mInnerHandler == null) {
                mInnerHandler = new Handler(mInnerThread.getLooper());
            }
        }
    }

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see a fully built
     * instance, and the context comes from ContextProvider at first use.
     */
    public static SystemLocator getInstance() {
        if (instance == null) {
            synchronized (SystemLocator.class) {
                if (instance == null) {
                    instance = new SystemLocator(ContextProvider.getContext());
                }
            }
        }
        return instance;
    }

    private static final String TAG = "SystemLocator";

    private final Context context;
    private PrivacyLocationManager locationManager;

    /**
     * True only between a successful register and a successful unregister of the GNSS callback, so
     * the callback is never registered twice.
     */
    private final AtomicBoolean isGNSSRunning = new AtomicBoolean(false);

    private LooperThread mInnerThread;
    private Handler mInnerHandler;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the caller's thread and read on the inner looper thread, hence volatile;
     * onLocationChanged drops network fixes while it is false.
     */
    private volatile boolean isPermitSysNetworkResult = false;
    /**
     * Built lazily once and reused, so unregister receives the same instance that was registered.
     */
    private GnssStatus.Callback callback;
    private final GnssSigQuality mGnssSigQuality;

    /**
     * Satellite status is opened only when the current session is an upload session and fine
     * permission is granted; either one missing returns false.
     */
    private boolean isAllowOpenGNSS() {
        final boolean isMainSession = RunningLoaderController.isUploadSession();
        final boolean hasFinePermission = PermissionManager.hasFinePermission();
        LocateLog.d("SystemLocator -> startGnnsEventListen::isMainLocationGpsStatus:" +
                isMainSession + "::hasPermission:" + hasFinePermission);

        return isMainSession && hasFinePermission;
    }

    /**
     * Updates are delivered on mInnerHandler's looper rather than the caller's thread; a failed
     * request is only logged.
     */
    private void requestGpsStrategy(long minGPSTime, float minGPSDistance) {
        LocateLog.d(" onStart requestGpsStrategy ");
        try {
            ((PrivacyLocationManagerDef)locationManager).requestLocationUpdates(LocationManager.GPS_PROVIDER, minGPSTime, minGPSDistance,
                    this, mInnerHandler.getLooper());
        } catch (Throwable e) {
            LocateLog.d(" SystemLocatorV3 requestGpsStrategy exception = " + e.getMessage());
        }
    }

    /**
     * Clearing the flag first means that a network provider disabled at this moment leaves network
     * fixes blocked until a later request succeeds.
     */
    private void requestNlpStrategy(long minGPSTime, float minGPSDistance) {
        isPermitSysNetworkResult = false;
        if (((PrivacyLocationManagerDef)locationManager).isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            try {
                isPermitSysNetworkResult = true;
                LocateLog.d(" onStart requestNlpStrategy ");
                ((PrivacyLocationManagerDef)locationManager).requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minGPSTime, minGPSDistance,
                        SystemLocator.this,  mInnerHandler.getLooper());
            } catch (Throwable e) {
                LocateLog.d(" SystemLocatorV3 requestNlpStrategy exception = " + e.getMessage());
            }
        }
    }

    /**
     * Pushing a newly created MtGnnsStatus with no towers added clears the satellite state held by
     * GNSSProvider; used when GPS is disabled or out of service, or when GNSS status stops.
     */
    private void resetSatelliteState() {
        MtGnnsStatus mtGnnsStatus = new MtGnnsStatus();
        GNSSProvider.getInstance().onGnssStatusChanged(mtGnnsStatus.getNativePtr());
    }

    /**
     * When hasCoarseButFinePermission holds, only the network provider is requested. Otherwise
     * fine permission requests GPS, plus network when nativeIsUseSystemNlp is true, and without
     * fine permission nothing is requested. For example, with fine permission and that flag false,
     * only GPS_PROVIDER is registered. Interval and distance come from the DeviceLocator native
     * getters.
     */
    private void startLocationManager() {
        try {
            // onStop's posted task sets the manager to null, so a restart must create it again
            // here.
            if (locationManager == null) {
                locationManager = Privacy.createLocationManager(context, "pt-c140c5921e4d3392");
            }
            if (PermissionManager.hasCoarseButFinePermission()) {
                LocateLog.d(" startLocationManager hasCoarseButFinePermission");
                requestNlpStrategy(DeviceLocator.nativeGetMinGPSTime(), DeviceLocator.nativeGetMinGPSDistance());
            } else {
                final boolean hasFinePermission = PermissionManager.hasFinePermission();
                LocateLog.d(" startLocationManager hasFinePermission:" + hasFinePermission);
                if (hasFinePermission) {
                    requestGpsStrategy(DeviceLocator.nativeGetMinGPSTime(),
                            DeviceLocator.nativeGetMinGPSDistance());
                    if (DeviceLocator.nativeIsUseSystemNlp()) {
                        requestNlpStrategy(DeviceLocator.nativeGetMinGPSTime(),
                                DeviceLocator.nativeGetMinGPSDistance());
                    }
                }
            }
        } catch (Throwable e) {
            LocateLog.log(Log.DEBUG, "SystemLocatoronStart exception:" + e.getLocalizedMessage(), true);
            LocateLog.reportException(getClass().getName(), e);
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        // Fixes with no coordinates are discarded before anything else is checked.
        if (location == null || Double.isNaN(location.getLatitude()) || Double.isNaN(location.getLongitude())) {
            return;
        }

        if (locationListener == null) {
            return;
        }
        // Network fixes pass only if the latest requestNlpStrategy registered the network
        // provider.
        if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider()) && !isPermitSysNetworkResult) {
            return;
        }
        // Any provider other than the network one is labelled GPS.
        final String source = LocationManager.NETWORK_PROVIDER.equals(location.getProvider()) ? "NLP" :
                "GPS";
        // Listener failures go to reportException, which rethrows only when ExceptionConfig says
        // so for that exception class.
        try {
            // 暂以当前时刻代替定位时间
            locationListener.onLocationChanged(location.getLatitude(),
                    location.getLongitude(),
                    location.getAltitude(),
                    location.getAccuracy(),
                    location.getSpeed(),
                    System.currentTimeMillis(),
                    location.getBearing(), LocationUtils.getUTF8Str(source));
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    @Override
    public void onGpsStatusChanged(int param) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Only GPS being disabled clears the satellite state; other providers are ignored.
        if (TextUtils.equals(provider, LocationManager.GPS_PROVIDER)) {
            resetSatelliteState();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    /**
     * Only the first call while stopped does any work, and later calls simply return the GPS type.
     * Callback registration is posted to the main looper rather than run inline.
     */
    @Override
    public int onStart() {
        if (!isRunning) {
            isRunning = true;
            startLocationManager();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SystemLocator.this.startGNNSEventListen();
                }
            });
        }
        return LocatorType.GPS.getType();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Only OUT_OF_SERVICE clears the satellite state; the other statuses are just logged.
        switch (status) {
            case LocationProvider.AVAILABLE:
                LocateLog.d("SystemLocator AVAILABLE");
                break;
            case LocationProvider.OUT_OF_SERVICE:
                LocateLog.d("SystemLocatorOUT_OF_SERVICE");
                resetSatelliteState();
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                LocateLog.d("SystemLocator TEMPORARILY_UNAVAILABLE");
                break;
            default:
                break;
        }
    }

    /**
     * isRunning is cleared only if removeUpdates does not throw. The posted task unregisters the
     * GNSS callback on the main thread.
     */
    @Override
    public void onStop() {
        if (!isRunning) {
            return;
        }

        try {
            if (locationManager != null) {
                ((PrivacyLocationManagerDef)locationManager).removeUpdates(this);
            }
            isRunning = false;
        } catch (Throwable e) {
            LocateLog.log(Log.DEBUG, "SystemLocatoronStart onStop:" + e.getLocalizedMessage(), true);
            LocateLog.reportException(getClass().getName(), e);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SystemLocator.this.stopGNNSEventListen();
                // Checked again when the task runs, so an onStart between the post and the run
                // keeps the manager it is using.
                if (!isRunning) {
                    locationManager = null;
                }
            }
        });
    }

    /**
     * 开启卫星状态
     */
    @SuppressLint("MissingPermission")
    public void startGNNSEventListen() {
        // The posted call may run after onStop, so a stopped locator skips registration.
        if (!SystemLocator.getInstance().isRunning()) {
            return;
        }

        // Guards against a second registration when onStart's post runs more than once.
        if (isGNSSRunning.get()) {
            LocateLog.d("SystemLocator -> GNSSListen is running");
            return;
        }

        if (!isAllowOpenGNSS()) {
            return;
        }

        try {
            if (locationManager == null) {
                locationManager = Privacy.createLocationManager(ContextProvider.getContext(), "pt-c140c5921e4d3392");
            }
        } catch (Throwable e) {
            LocateLog.d(getClass() + e.getLocalizedMessage());
            LocateLog.reportException(getClass().getName(), e);
        }

        if (callback == null) {
            callback = new GnssStatus.Callback() {

                @Override
                public void onFirstFix(int ttffMillis) {
                    super.onFirstFix(ttffMillis);
                }

                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    super.onSatelliteStatusChanged(status);

                    try {
                        // Quality scoring and fusion data are fed only during an upload session,
                        // and each is stamped with the current time.
                        if (RunningLoaderController.isUploadSession()) {
                            mGnssSigQuality.addGnssStatusData(status, System.currentTimeMillis());
                            FusionDataManager.getInstance().saveGnssStatus(new Pair<>(status, System.currentTimeMillis()));
                        }
                        // Copies each satellite's fields into a native-backed MtGnnsTower and adds
                        // its pointer to one status object; with 12 satellites, 12 towers are
                        // added before the status pointer is handed to GNSSProvider.
                        final int SatelliteCount = status.getSatelliteCount();
                        MtGnnsStatus mtGnnsStatus = new MtGnnsStatus();
                        for (int i = 0; i < SatelliteCount; i++) {
                            MtGnnsTower mtGnnsTower = new MtGnnsTower();
                            mtGnnsTower.setSvid(status.getSvid(i));
                            mtGnnsTower.setConstellationType(status.getConstellationType(i));
                            mtGnnsTower.setAzimuthDegrees(status.getAzimuthDegrees(i));
                            mtGnnsTower.setCn0DbHz(status.getCn0DbHz(i));
                            mtGnnsTower.setElevationDegrees(status.getElevationDegrees(i));
                            mtGnnsTower.setUsedInFix(status.usedInFix(i));
                            mtGnnsStatus.addGnnsTower(mtGnnsTower.getNativePtr());
                        }
                        GNSSProvider.getInstance().onGnssStatusChanged(mtGnnsStatus.getNativePtr());
                    } catch (Throwable e) {
                        LocateLog.reportException(getClass().getName(), e);
                    }
                }

                @Override
                public void onStarted() {
                    super.onStarted();
                }

                @Override
                public void onStopped() {
                    super.onStopped();
                    // A stopped GNSS engine clears the satellite state, matching the
                    // provider-disabled case.
                    resetSatelliteState();
                }
            };
        }

        try {
            LocateLog.d("SystemLocator -> registerGnssStatusCallback");
            ((PrivacyLocationManagerDef)locationManager).registerGnssStatusCallback(callback);
            // The flag is set only after registration succeeds, so a failure leaves it false and a
            // later start can retry.
            isGNSSRunning.set(true);
            GpsStateController.getInstance().onStartGpsMonitorCallBack();
        } catch (Throwable e) {
            LocateLog.d("SystemLocator -> onStart is exception s= " + e.getMessage());

            LocateLog.reportException(getClass().getName(), e);
        }
    }

    /**
     * Does nothing when there is no manager or no registered callback. The flag is cleared only if
     * unregistration succeeds.
     */
    public void stopGNNSEventListen() {
        if (locationManager == null) {
            return;
        }

        if (!isGNSSRunning.get()) {
            LocateLog.d("SystemLocator -> GNSSListen is no running");
            return;
        }

        try {
            ((PrivacyLocationManagerDef)locationManager).unregisterGnssStatusCallback(callback);
            isGNSSRunning.set(false);
            GpsStateController.getInstance().onStopGpsMonitorCallBack();
        } catch (Throwable e) {
            LocateLog.d("SystemLocator -> unregisterGnssStatusCallback " + e.getMessage());
            LocateLog.reportException(getClass().getName(), e);
        }

        LocateLog.d("SystemLocator -> stopGnnsEventListen");
    }

}
