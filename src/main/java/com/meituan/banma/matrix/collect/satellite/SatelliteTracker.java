/*
 * Gathers GNSS data from Android's LocationManager and caches derived values as features in
 * FeatureManager. init must store a context before startTrack, which checks location permission,
 * posts registration of the status, raw-measurement and NMEA callbacks and GPS location updates to
 * the main-thread executor, and schedules a periodic job. The status and NMEA callbacks are
 * throttled by the configured period and publish the latest satellite list and dilution of
 * precision into shared fields, which the periodic cacheFeature job and getSatelliteInfo read. The
 * measurement and location callbacks cache their features themselves. stopTrack cancels the job
 * and unregisters everything. Periods, switches and expiry times come from the scene-bound
 * mCollectConfig.
 */
package com.meituan.banma.matrix.collect.satellite;

import android.Manifest;
import android.content.Context;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.collect.ICollectTracker;
import com.meituan.banma.matrix.collect.satellite.model.DilutionOfPrecision;
import com.meituan.banma.matrix.collect.satellite.model.SatelliteStatus;
import com.meituan.banma.matrix.config.LocationCollectConfig;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.utils.CoordinateConverter;
import com.meituan.banma.permission.PermissionInspector;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

public class SatelliteTracker implements LocationListener, ICollectTracker {
    private static final String TAG = "SatelliteTracker";
    /**
     * Sizes the per-svid array; GPS svids 1 to 32 map to indexes 0 to 31.
     */
    private static final int MAX_NUMBER_OF_SATELLITES = 32 ;
    /**
     * Cap on the satellites kept from one status callback; later ones are dropped.
     */
    private static final int MAX_SIZE_LIST = 20;
    private static final int DEFAULT_VALUE = Integer.MAX_VALUE;
    /**
     * Set once by init; startTrack refuses to run until it is true.
     */
    private boolean      mInit  = false;
    private LocationManager      mLocationManager;
    private LocationProvider     mProvider;
    /**
     * Compare-and-set guard, so startTrack and stopTrack each take effect once per cycle.
     */
    private AtomicBoolean        mStart = new AtomicBoolean(false);
    private Context              mContext;
    /**
     * Last-handled times in AppClock milliseconds, compared with the current time to throttle each
     * callback; the starting value of zero lets the first callback through.
     */
    private long                 mLastGnssStatusCallback = 0;
    private volatile long        mLastGnssMeasurementCallback = 0;
    private long                 mLastNmeaCallback = 0;

    /**
     * Replaced by a new list on each status callback. Read by cacheFeature on the executor and by
     * getSatelliteInfo.
     */
    private volatile List<SatelliteStatus> mCurSatellites = new ArrayList<>();
    /**
     * Handle of the periodic cacheFeature job; null when the feature switch was off or after
     * stopTrack.
     */
    private ScheduledFuture mRecordFuture;
    /**
     * Latest DOP parsed from a GSA sentence; null until one arrives.
     */
    private DilutionOfPrecision mCurDop;
    /**
     * Last fix after optional GCJ02 conversion; written on the executor.
     */
    private Location mLastLocation;

    /**
     * Bound by SceneBinding in the constructor; supplies the period, the switches, the item list
     * and the feature expiry time.
     */
    @SceneBind
    public LocationCollectConfig mCollectConfig;

    /**
     * Pseudorange inputs: light speed in m/s, the nanosecond-to-second factor and a fixed 0.07 s
     * base travel time added for every satellite.
     */
    private static final double SPEED_OF_LIGHT_MPS = 299792458;
    private static final double SECONDS_PER_NANO = 1.0E-9D;
    private static final double AVERAGE_TRAVEL_TIME_SECONDS = 0.07D;
    private static final int DEFAULT_NULL = Integer.MAX_VALUE;

    /**
     * Largest received satellite time among the GPS measurements of the event being processed;
     * reset for each event.
     */
    private long mLargestTowNs = Long.MIN_VALUE;
    /**
     * Received satellite time per GPS svid (index svid - 1) for the current event; null where that
     * svid was absent.
     */
    private Long[] mUsefulSatellitesToTowNs = new Long[MAX_NUMBER_OF_SATELLITES];

    /**
     * 获取单例的卫星数据采集器.
     *
     * @return SatelliteTracker 单例
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static SatelliteTracker getInstance() {
        // The holder class is initialized on first access, so the tracker and its config binding
        // are created lazily and once, under the JVM's class-initialization lock.
        return SatelliteTracker.SingletonHolder.instance;
    }

    /**
     * Raw measurements are handled at most once per 1000 ms; saveGnssMeasurement stamps the time
     * even for null events or after an exception, so those also start the window.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    GnssMeasurementsEvent.Callback GnssMeasurement = new GnssMeasurementsEvent.Callback() {
        @Override
        public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
            super.onGnssMeasurementsReceived(event);
            if( (AppClock.currentTimeMillis() - mLastGnssMeasurementCallback) < 1000) {
                return;
            }
            saveGnssMeasurement(event);
        }

        @Override
        public void onStatusChanged(int status) {
            super.onStatusChanged(status);
        }
    };
    /**
     * Status updates are handled once per collect period, and saveGnssStatusData stamps the time
     * first, so an update with zero satellites still starts a new window. With a 5000 ms period
     * and updates every second, the first update and the one 5 s later are kept.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    GnssStatus.Callback GnssStatus  = new GnssStatus.Callback() {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            super.onSatelliteStatusChanged(status);
            if((AppClock.currentTimeMillis() - mLastGnssStatusCallback) < getPeriod()) {
                return;
            }
            saveGnssStatusData(status);

        }
    };


    /**
     * Turns the latest GSA sentence into the shared DOP value; GSV and other sentences are ignored
     * here.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    OnNmeaMessageListener nmeaListener = new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String message, long timestamp) {
            // Only GSA sentences are handled, and the period counts from the last GSA handled.
            if (!(message.startsWith("$GNGSA") || message.startsWith("$GPGSA"))
                    || (AppClock.currentTimeMillis() - mLastNmeaCallback) < getPeriod()) {
                return;
            }
            mLastNmeaCallback = AppClock.currentTimeMillis();
            if (message.startsWith("$GNGSA") || message.startsWith("$GPGSA")) {
                // Replaces the previous DOP with what getDop returns; readers skip it while it is
                // null.
                mCurDop = NmeaUtils.getDop(message);
            }
        }
    };

    /**
     * 静态内部类的初始化SatelliteTracker.
     */
    public static class SingletonHolder {

        /**
         * Built on the first getInstance call; the constructor binds the config before any caller
         * can use the instance.
         */
        private static final SatelliteTracker instance = new SatelliteTracker();

        private SingletonHolder() {
        }

    }


    /**
     * 单例初始化.
     */
    private SatelliteTracker() {
        // Binds the @SceneBind config field, so getPeriod and the switches have a config to read.
        SceneBinding.bind(this);
    }

    /**
     * Keeps only the first context; later calls return without changing it.
     */
    public void init(Context context) {
        if (mInit) {
            return;
        }
        mContext = context;
        mInit = true;
    }


    /**
     * Undoes registerStatellite; skipped when startTrack never obtained a LocationManager.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void stopListener() {
        if(mLocationManager != null) {
            mLocationManager.unregisterGnssStatusCallback(GnssStatus);
            mLocationManager.unregisterGnssMeasurementsCallback(GnssMeasurement);
            mLocationManager.removeNmeaListener(nmeaListener);
        }

    }

    /**
     * Hands each fix to the executor, so coordinate conversion and feature caching run off the
     * callback thread.
     */
    @Override
    public void onLocationChanged(final Location location) {
        MatrixExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                cacheLocationFeature(location);
            }
        });

    }

    /**
     * Provider status and enable or disable events need no handling; these overrides exist for
     * LocationListener.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Needs init first. The started flag is set before the permission check, so if permission is
     * missing or setup throws, the flag stays true and later calls only log until stopTrack resets
     * it.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void startTrack() {
        if (!mInit) {
            MatrixLog.e(TAG, "start track but no initialized");
            return;
        }
        if (mStart.compareAndSet(false, true)) {
            try {
                if (PermissionInspector.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        || PermissionInspector.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) ) {
                    mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                    // The GPS provider may be null on a device without one; startLocation then
                    // requests no updates, but the callbacks are still registered.
                    mProvider = mLocationManager.getProvider(LocationManager.GPS_PROVIDER);
                    // requestLocationUpdates without a Looper argument delivers on the calling
                    // thread's Looper, so registration is posted to the main thread. startRecord
                    // runs immediately, so the first scheduled cacheFeature may find no data yet.
                    MatrixExecutorService.executeOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            registerStatellite();
                            startLocation();
                        }
                    });
                    startRecord();
                } else {
                    LogUtils.e(TAG, "lack permission ACCESS_FINE_LOCATION");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "fail to init, " + e.getMessage());
            }
        } else {
            MatrixLog.e(TAG, "has already started track");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void stopTrack() {
        // Acts only after a successful compareAndSet from the started state, so repeated calls do
        // nothing.
        if (mStart.compareAndSet(true, false)) {
            if (mRecordFuture != null) {
                // false lets a cacheFeature run that is already in progress finish instead of
                // interrupting it.
                mRecordFuture.cancel(false);
                mRecordFuture = null;
            }
            if(mLocationManager != null) {
                // Stops the location updates requested by startLocation before the GNSS callbacks
                // are removed.
                mLocationManager.removeUpdates(this);
                stopListener();
            }
        }
    }

    /**
     * Runs later on the main thread, so permission is checked again; relies on mLocationManager
     * having been set by startTrack.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void registerStatellite() {
        if (!PermissionInspector.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionInspector.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) ) {
            return;
        }
        mLocationManager.registerGnssStatusCallback(GnssStatus);
        mLocationManager.registerGnssMeasurementsCallback(GnssMeasurement);
        mLocationManager.addNmeaListener(nmeaListener);
    }

    /**
     * minTime is the collect period in ms and minDistance is 0, so updates are paced by time only.
     * Any Throwable, such as a SecurityException after a permission change, is logged.
     */
    private void startLocation() {
        if((!PermissionInspector.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionInspector.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) ) {
            return ;
        }
        if (mLocationManager != null && mProvider != null) {
            try {
                int mMinTimeGap = getPeriod();
                mLocationManager.requestLocationUpdates(mProvider.getName(),
                        mMinTimeGap, 0, this);
            }catch (Throwable e){
                LogUtils.e(TAG, "the startLocationNew method fail to request location, exception:" + e.getMessage());
            }
        }
    }

    /**
     * The collect frequency is used as milliseconds by the callback throttles and
     * requestLocationUpdates, and as the scheduler period.
     */
    private int getPeriod() {
        return mCollectConfig.getCollectFrequency();
    }

    /**
     * With the feature switch off, no job is scheduled and mRecordFuture stays null, but the
     * callbacks still update the shared fields.
     */
    private void startRecord() {
        if(mCollectConfig.featureSwitchOn()) {
            // First run after 500 ms, then once per period until stopTrack cancels it. The period
            // is read once here, so later config changes do not reschedule.
            mRecordFuture = MatrixExecutorService.periodExecute(500, getPeriod(), new Runnable() {
                @Override
                public void run() {
                    cacheFeature();
                }
            });
        }
    }

    /**
     * Publishes the latest DOP as [pdop, hdop, vdop] under _satellite_dop. It publishes the
     * satellite list as a 5 by n float matrix under _satellite, with one column per satellite and
     * rows for type code, svid, elevation, azimuth and C/N0.
     */
    private void cacheFeature() {
        if(mCurDop != null) {
            double pdop = mCurDop.getPositionDop();
            double hdop = mCurDop.getHorizontalDop();
            double vdop = mCurDop.getVerticalDop();
            FeatureManager.getInstance().cacheNewFeature("_satellite_dop", new Object[] {pdop, hdop, vdop}, mCollectConfig.getFeatureExpireTime());
        }

        // One read of the volatile field, so the loop sees a single list even if a status callback
        // swaps in a new one meanwhile.
        List<SatelliteStatus> satellites = mCurSatellites;
        if (satellites != null && satellites.size() > 0) {
            // Example: 3 stored satellites give float[5][3], and column 0 holds the first
            // satellite's five values.
            float[][] satellitesFeature = new float[5][satellites.size()];
            int i = 0;
            for (SatelliteStatus satelliteStatus : satellites) {
                // Row 0 uses the SatelliteUtils.getGnssType codes 0 to 7, for example 1 for
                // NAVSTAR.
                satellitesFeature[0][i] = SatelliteUtils.getGnssType(satelliteStatus.getGnssType());
                satellitesFeature[1][i] = satelliteStatus.getSvid();
                satellitesFeature[2][i] = satelliteStatus.getElevationDegrees() ;
                satellitesFeature[3][i] = satelliteStatus.getAzimuthDegrees();
                satellitesFeature[4][i] = satelliteStatus.getCn0DbHz();
                ++i;
            }
            //cache
            FeatureManager.getInstance().cacheNewFeature("_satellite", satellitesFeature, mCollectConfig.getFeatureExpireTime());
        }
    }

    /**
     * Converts every satellite in the update but keeps only indexes below MAX_SIZE_LIST; 27
     * satellites give a list of 20.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void saveGnssStatusData(GnssStatus stat) {

        mLastGnssStatusCallback = AppClock.currentTimeMillis();
        int numSatellites = stat.getSatelliteCount();
        List<SatelliteStatus> satellites = new ArrayList<>();
        for (int i = 0; i < numSatellites; ++i) {
            SatelliteStatus satelliteStatus = new SatelliteStatus(stat.getSvid(i),
                    SatelliteUtils.getGnssConstellationType(stat.getConstellationType(i)),
                    stat.getCn0DbHz(i),
                    stat.hasAlmanacData(i),
                    stat.hasEphemerisData(i),
                    stat.usedInFix(i),
                    stat.getElevationDegrees(i),
                    stat.getAzimuthDegrees(i));

            if(i < MAX_SIZE_LIST) {
                satellites.add(satelliteStatus);
            }

        }
        // An empty update keeps the previous list, so features repeat the last non-empty snapshot.
        // A non-empty list is published with a single volatile write and is not changed afterward.
        if(numSatellites > 0) {
            mCurSatellites = satellites;
        }
    }

    /**
     * For each event it clears the per-svid times, finds the largest received satellite time among
     * GPS measurements, and records each GPS svid's time while caching its carrier phase and
     * pseudorange rate. It then caches one pseudorange per recorded svid. Both passes cache only
     * when the feature switch is on.
     */
    private void saveGnssMeasurement(GnssMeasurementsEvent event) {
        if(event == null) {
            mLastGnssMeasurementCallback = AppClock.currentTimeMillis();
            return;
        }
        try{
            for(int n = 0; n < MAX_NUMBER_OF_SATELLITES; ++n) {
                mUsefulSatellitesToTowNs[n] = null;
            }
            // Lowered before the scan, so the largest received time of this event wins.
            mLargestTowNs = Integer.MIN_VALUE;

            for(GnssMeasurement measurement: event.getMeasurements()) {
                // Only GPS measurements are used, so svids and time bases do not mix.
                if(measurement ==  null
                        || measurement.getConstellationType() != android.location.GnssStatus.CONSTELLATION_GPS) {
                    continue;
                }
                long receivedSvTimeNanos = measurement.getReceivedSvTimeNanos();
                if(receivedSvTimeNanos > mLargestTowNs) {
                    mLargestTowNs = receivedSvTimeNanos;
                }
                // Only GPS svids up to 32 are stored and used for the pseudorange.
                if(measurement.getSvid() - 1 < MAX_NUMBER_OF_SATELLITES) {
                    // If an svid appears twice, the later measurement's time wins.
                    mUsefulSatellitesToTowNs[measurement.getSvid() - 1] = receivedSvTimeNanos;

                    if(mCollectConfig.featureSwitchOn()) {
                        FeatureManager.getInstance().cacheNewFeature("_carrier_phase", measurement.getCarrierPhase(), mCollectConfig.getFeatureExpireTime());
                        FeatureManager.getInstance().cacheNewFeature("_delta_pseudo_range", measurement.getPseudorangeRateMetersPerSecond(), mCollectConfig.getFeatureExpireTime());
                    }
                }
            }

            for(int n = 0; n < MAX_NUMBER_OF_SATELLITES; ++n) {
                Long towNs = mUsefulSatellitesToTowNs[n];
                if (towNs != null) {
                    // Pseudorange = (0.07 s + lag behind the latest satellite) x c. A satellite
                    // 1,000,000 ns behind gives (0.07 + 0.001) x 299792458 ≈ 21,285,264.5 m; the
                    // latest satellite gives 0.07 x c ≈ 20,985,472.1 m.
                    double pseudorangeMeters = (AVERAGE_TRAVEL_TIME_SECONDS + (mLargestTowNs - towNs) * SECONDS_PER_NANO) * SPEED_OF_LIGHT_MPS;

                    if(mCollectConfig.featureSwitchOn()) {
                        FeatureManager.getInstance().cacheNewFeature("_pseudo_range", pseudorangeMeters, mCollectConfig.getFeatureExpireTime());
                    }
                }
            }


        }catch (Throwable throwable) {
            LogUtils.e(TAG, "saveGnssMeasurement " + throwable);
        }

        mLastGnssMeasurementCallback = AppClock.currentTimeMillis();
    }

    /**
     * Runs on the executor. With GCJ02 configured, it overwrites the coordinates of the given
     * Location object itself; mLastLocation is kept even when the feature switch is off.
     */
    private void cacheLocationFeature(Location loc) {
        if(loc == null) {
            return ;
        }
        /**
         * 如果接口需要GCJ02，会调用坐标系转换
         */
        if(Matrix.getInstance().config().isGCJ02()) {
            // Longitude goes in first and comes back at index 0, with latitude at index 1.
            double[] latlng = CoordinateConverter.wgs84ToGcj02(loc.getLongitude(), loc.getLatitude());
            loc.setLongitude(latlng[0]);
            loc.setLatitude(latlng[1]);
        }
        mLastLocation = loc;
        if(mCollectConfig.featureSwitchOn()){
            // Coordinates are cached as float, which holds about seven significant digits, so
            // 116.397128 keeps roughly five decimal places.
            FeatureManager.getInstance().cacheNewFeature("_latitude", (float)loc.getLatitude(), mCollectConfig.getFeatureExpireTime());
            FeatureManager.getInstance().cacheNewFeature("_longitude",(float) loc.getLongitude(), mCollectConfig.getFeatureExpireTime());
            // Fixed source code 1 for fixes from this tracker.
            FeatureManager.getInstance().cacheNewFeature("_loc_source", 1, mCollectConfig.getFeatureExpireTime());
            FeatureManager.getInstance().cacheNewFeature("_loc_accuracy", loc.getAccuracy(), mCollectConfig.getFeatureExpireTime());
            FeatureManager.getInstance().cacheNewFeature("_iot_speed", loc.getSpeed(), mCollectConfig.getFeatureExpireTime());
            FeatureManager.getInstance().cacheNewFeature("_loc_time", loc.getTime(), mCollectConfig.getFeatureExpireTime());
        }
    }

    /**
     * True only when the config's item list contains exactly "satellite"; a null config or a null
     * or empty list gives false.
     */
    public boolean collectOn() {
        boolean enable = mCollectConfig != null && mCollectConfig.getItems() != null
                && mCollectConfig.getItems().length != 0;
        if (!enable) {
            return false;
        }
        for (int i = 0; i < mCollectConfig.getItems().length; i++) {
            if (TextUtils.equals("satellite", mCollectConfig.getItems()[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean collectSwitchOn() {
        // Needs both the config's own collect switch and a "satellite" entry in its items.
        return mCollectConfig != null && mCollectConfig.collectSwitchOn() && collectOn();
    }

    /**
     * Returns an empty bean when nothing is cached: gsv stays null with no satellites, and gsa
     * stays null with no DOP. gsv gets one sentence per stored satellite, so at most 20.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public SatelliteBean getSatelliteInfo() {
        SatelliteBean satelliteBean = new SatelliteBean();
        if (mCurSatellites != null && mCurSatellites.size() > 0) {
            List<String> stringList = new ArrayList<>();
            for (SatelliteStatus satelliteStatus : mCurSatellites) {
                stringList.add(satelliteStatus.toGSV());
            }
            satelliteBean.gsv = stringList.toArray(new String[stringList.size()]);
        }
        if (mCurDop != null) {
            satelliteBean.gsa = mCurDop.toGSA();
        }
        return satelliteBean;
    }
}
