/*
 * Resolves a location fix into address data (reverse geocoding) by trying sources in order: a
 * geohash-keyed database cache, then the last in-memory result if the new fix is close in space
 * and time, then a network request, and finally the platform Geocoder. checkAndGetReGeoLocation
 * drives that chain. It writes address fields into the caller's Bundle and the MtLocation, and
 * returns a numeric result type that later steps test through needsReGeo. The network path saves
 * successful results into the database cache that the first step reads. The singleton's
 * lastLocationInfo field carries the in-memory result between calls. The system Geocoder can run
 * on a worker thread with a bounded wait.
 */
package com.meituan.android.common.locate.geo;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.camera.camera2.internal.StringBuildingAndLoggingSteps;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.ble.BleScanManager;
import com.meituan.android.common.locate.cache.LocationCache;
import com.meituan.android.common.locate.controller.ControllerDispatcher;
import com.meituan.android.common.locate.locator.GearsLocator;
import com.meituan.android.common.locate.locator.SystemLocator;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.model.GeoAddressInfo;
import com.meituan.android.common.locate.model.Geohash;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.platform.logs.LocateStats;
import com.meituan.android.common.locate.protocal.ProtocolRequest;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.provider.LocationProvider2;
import com.meituan.android.common.locate.provider.NetworkInfoProvider;
import com.meituan.android.common.locate.remote.RemoteGeoClient;
import com.meituan.android.common.locate.repo.request.LocationRequestHelper;
import com.meituan.android.common.locate.repo.response.LocationResponseHandler;
import com.meituan.android.common.locate.reporter.DeviceIdProvider;
import com.meituan.android.common.locate.reporter.LocationPrefs;
import com.meituan.android.common.locate.reporter.GeoConfig;
import com.meituan.android.common.locate.reporter.GeoMatchConfig;
import com.meituan.android.common.locate.reporter.OverseaConfig;
import com.meituan.android.common.locate.strategy.StrategyManager;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.mrn.utils.thread.MrnUtils;
import com.sankuai.meituan.mapfoundation.starship.NetworkChannel;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoRequester {
    /**
     * 上次逆地理成功的定位点，用作内存缓存
     */
    private MtLocationInfo lastLocationInfo;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to threads that read the field without taking the lock.
     */
    private static volatile GeoRequester instance;

    private GeoRequester() {
    }

    /**
     * Double-checked lazy creation: the unlocked null test avoids locking after the first call,
     * and the second test inside the lock stops two threads that both saw null from each building
     * an instance. The lock is held on the SystemLocator class object.
     */
    public static GeoRequester getInstance() {
        if (instance == null) {
            synchronized (SystemLocator.class) {
                if (instance == null) {
                    instance = new GeoRequester();
                }
            }
        }
        return instance;
    }

    /**
     * Static entry to the private requestGeoWithNet on the given instance; the background
     * re-request in checkAndGetReGeoLocation goes through it and ignores the returned type.
     */
    public static int requestGeo(GeoRequester geoRequester, final MtLocation locationCopy, Bundle bundle) {
        return geoRequester.requestGeoWithNet(locationCopy, bundle);
    }

    /**
     * 复制逆地理相关字段
     *
     * @param src
     * @param dst
     */
    private void copyGeoBundle(Bundle src, Bundle dst) {
        // Does nothing when either bundle is null. Missing string keys become empty strings and
        // missing city ids become -1, so dst ends with every key set even when src lacks it.
        // openCityStr is both copied as is and expanded into dst by LocationUtils.putOpenCityInfo.
        if (src != null && dst != null) {
            dst.putString("address", src.getString("address", ""));
            dst.putString("country", src.getString("country", ""));
            dst.putString("province", src.getString("province", ""));
            dst.putString("city", src.getString("city", ""));
            dst.putString("detail", src.getString("detail", ""));
            dst.putString("district", src.getString("district", ""));
            dst.putString("adcode", src.getString("adcode", ""));
            dst.putLong("cityid_mt", src.getLong("cityid_mt", -1));
            dst.putLong("cityid_dp", src.getLong("cityid_dp", -1));
            dst.putString("towncode", src.getString("towncode", ""));
            dst.putString("township", src.getString("township", ""));
            dst.putString("detail_type_name", src.getString("detail_type_name", ""));
            dst.putString("citycode", src.getString("citycode", ""));
            dst.putString("provinceCode", src.getString("provinceCode", ""));
            dst.putString("dpName", src.getString("dpName", ""));
            dst.putString("reqId", src.getString("reqId", ""));
            dst.putString("openCityStr", src.getString("openCityStr", ""));
            LocationUtils.putOpenCityInfo(src.getString("openCityStr", ""), dst);
            dst.putParcelable("mtaddress", src.getParcelable("mtaddress"));
            dst.putParcelableArrayList("pois", src.getParcelableArrayList("pois"));
        }
    }

    /**
     * 判断该逆地理结果类型是否仍需要再次获取逆地理
     *
     * @param geoType
     * @param isFirstGps
     */
    public boolean needsReGeo(int geoType, boolean isFirstGps) {
        // Types 1 to 5 count as settled. On the first GPS fix type 2, which only the system
        // Geocoder path sets, is not settled: needsReGeo(2, true) is true while needsReGeo(2,
        // false) is false. The values 0 and -1 and the 1xx and 3xx failure codes never count as
        // settled.
        if (isFirstGps) {
            return geoType != 1 && geoType != 3 && geoType != 4 && geoType != 5;
        } else {
            return geoType != 1 && geoType != 2 && geoType != 3 && geoType != 4 && geoType != 5;
        }
    }

    /**
     * 判断新产出的location 和上次逆地理成功的location是否在一定范围内，如果满足范围内，则可以共用逆地理结果
     *
     * @param mtLocation
     * @param context
     */
    public boolean isLastLocationNearby(MtLocation mtLocation, Context context) {
        boolean nearBy = false;
        // Nearby only when a previous result exists, the straight-line distance is at most the
        // configured distance, and the age of that result is at most the configured time. Example
        // with limits of 200 m and 60 s: a fix 150 m away and 45000 ms later is nearby, while one
        // 150 m away and 70000 ms later is not.
        if (lastLocationInfo != null
                && lastLocationInfo.location != null
                && mtLocation != null) {
            double distance = LocationUtils.meterDistanceBetweenPoints(
                    mtLocation.getLatitude(), mtLocation.getLongitude(),
                    lastLocationInfo.location.getLatitude(), lastLocationInfo.location.getLongitude());
            // 时间差，单位毫秒
            double timeDelta = System.currentTimeMillis() - lastLocationInfo.locationGotTime;
            double distanceLimit = GeoMatchConfig.getInstance(context).getPerceivedResultValidDistance();
            // The config value is in seconds and is scaled here to milliseconds to match
            // timeDelta.
            long timeLimit = GeoMatchConfig.getInstance(context).getPerceivedResultValidTime() * 1000L;
            if (!(distance > distanceLimit) && !(timeDelta > timeLimit)) {
                nearBy = true;
            }
        }
        return nearBy;
    }


    public int checkAndGetReGeoLocation(MtLocation mtLocation, Bundle bundle, Context context,
                                        boolean firstGPSLocalTime) {
        // Returns -1 without touching the bundle when there is no location or the strategy
        // disables re-geocoding.
        if (mtLocation == null) return -1;
        if (!StrategyManager.getInstance().isReGeoEnabled()) {
            return -1;
        }

        SharedPreferences sp = LocationPrefs.getPreferences();
        // Starts at 1 so that a database cache hit keeps 1; every other branch overwrites it.
        int geoType = 1;
        // 是否开启系统逆地理
        boolean isUseSysGeo = true;
        // 是否开启服务端逆地理
        boolean isUseMtGeo = true;
        boolean isEnableFirstGpsGeoRecoup = true;
        // Without preferences each switch stays true, so both geocoders and the first-fix
        // re-request are on by default.
        if (sp != null) {
            isUseSysGeo = sp.getBoolean("use_system_geo", true);
            isUseMtGeo = sp.getBoolean("use_mt_geo", true);
            isEnableFirstGpsGeoRecoup = sp.getBoolean("enable_first_gps_geo_recoup", true);
        }
        // The fix's geohash string is the database cache key; requestGeoWithNet saves its results
        // under the same geohash form, which is how those results are found here later.
        String geoHash8 = Geohash.from(mtLocation.getLatitude(), mtLocation.getLongitude()).toBase32String();
        LocateLogger.log("GeoRequester SystemLocator geoHashStr8: " + geoHash8 + " lat:" + mtLocation.getLatitude() + "lng:" + mtLocation.getLongitude() + " isUseSysGeo: " + isUseSysGeo + " isUseMtGeo: " + isUseMtGeo);
        long geoStartTime = SystemClock.elapsedRealtime();
        long geoCostTime = 0;
        MtLocation cacheLocation = LocationCache.getInstance(context).getLocation(geoHash8, firstGPSLocalTime, mtLocation.getProvider());
        // A hit needs non-null extras, because the address fields are copied out of them.
        if (cacheLocation != null && cacheLocation.getExtras() != null) {
            try {
                LocateLogger.log("GeoRequester  命中DB缓存");
                copyGeoBundle(cacheLocation.getExtras(), bundle);
                mtLocation.setPoiList(cacheLocation.getPoiList());
                mtLocation.setAoiList(cacheLocation.getAoiList());
                mtLocation.setMtAddress(cacheLocation.getMtAddress());
                mtLocation.setMTFloorInfo(cacheLocation.getMTFloorInfo());
                mtLocation.setOpenCity(cacheLocation.getOpenCity());
                mtLocation.setTraceId(cacheLocation.getTraceId());
                mtLocation.setExtraInfo(cacheLocation.getExtraInfo());
                // Only the copy from the cache is timed on this branch; a memory-cache hit leaves
                // geoCostTime at 0.
                geoCostTime = SystemClock.elapsedRealtime() - geoStartTime;
                // 如果本次定位为首次定位并且首次定位强制逆地理落地开关打开，则会触发逆地理重请求
                if (firstGPSLocalTime && isEnableFirstGpsGeoRecoup) {
                    try {
                        // 命中DB缓存，且首次定位 && 触发首次定位强制落地，起子线程进程逆地理重新请求
                        final MtLocation locationCopy = new MtLocation(mtLocation);
                        MrnUtils.newThread(new Runnable() {
                            @Override
                            public void run() {
                                requestGeo(getInstance(), locationCopy, new Bundle());
                            }
                        }, "recoupPost").start();
                    } catch (Exception ex) {
                        logGeo("[Cache] get regeo exception: " + ex.getMessage() + " isUseSysGeo:" + isUseSysGeo + " isUseMtGeo:" + isUseMtGeo);
                    }
                }
            } catch (Exception ex) {
                // If copying from the cache fails part way, 0 sends the call on to the system
                // Geocoder fallback below, although some fields may already have been copied.
                geoType = 0;
                logGeo("[Cache] get regeo exception: " + ex.getMessage() + " isUseSysGeo:" + isUseSysGeo + " isUseMtGeo:" + isUseMtGeo);
            }
        } else if (!firstGPSLocalTime && isLastLocationNearby(mtLocation, context)) {
            // 充满位移距离和时间限制之后，使用上次的逆地理结果
            try {
                // The memory result is used only for fixes that are not the first GPS fix; the
                // fields copied match the database branch, and type 4 marks the reuse.
                LocateLogger.log("GeoRequester   未命中DB缓存, 命中内存缓存");
                copyGeoBundle(lastLocationInfo.location.getExtras(), bundle);
                mtLocation.setOpenCity(lastLocationInfo.location.getOpenCity());
                mtLocation.setMtAddress(lastLocationInfo.location.getMtAddress());
                mtLocation.setMTFloorInfo(lastLocationInfo.location.getMTFloorInfo());
                mtLocation.setPoiList(lastLocationInfo.location.getPoiList());
                mtLocation.setAoiList(lastLocationInfo.location.getAoiList());
                mtLocation.setTraceId(lastLocationInfo.location.getTraceId());
                mtLocation.setExtraInfo(lastLocationInfo.location.getExtraInfo());
                geoType = 4;
            } catch (Exception ex) {
                logGeo("[MenCache] get regeo exception: " + ex.getMessage() + " isUseSysGeo:" + isUseSysGeo + " isUseMtGeo:" + isUseMtGeo);
                geoType = 0;
            }
        } else {
            // 0 means no result yet; if the network geocoder is off it stays 0 and the system
            // fallback decides.
            geoType = 0;
            //启用了服务端逆地理，请求一下服务端逆地理
            if (isUseMtGeo) {
                try {
                    LocateLogger.log("GeoRequester  未命中DB缓存或内存缓存，开始Acme逆地理请求");
                    long tempGeoStart = SystemClock.elapsedRealtime();
                    // Goes through the singleton, which is this same object; an exception here
                    // leaves geoType at 0.
                    geoType = GeoRequester.getInstance().requestGeoWithNet(mtLocation, bundle);
                    geoCostTime = SystemClock.elapsedRealtime() - tempGeoStart;
                    LocateLogger.log("GeoRequester  Acme逆地理结果 geoType=" + geoType);
                } catch (Exception ex) {
                    logGeo("[MT]  requestGeoWithNet exception: " + ex.getMessage() + " isUseSysGeo:" + isUseSysGeo + " isUseMtGeo:" + isUseMtGeo);
                }
            }
        }
        // 已有逆地理结果且不是内存缓存命中时，记录本次定位供后续复用

        if (!needsReGeo(geoType, false) && geoType != 4) {
            lastLocationInfo = new com.meituan.android.common.locate.MtLocationInfo(mtLocation, true, 0, System.currentTimeMillis());
        }
        try {
            //开启了系统逆地理
            if (needsReGeo(geoType, false) && isUseSysGeo) {
                LocateLogger.log("GeoRequester  未命中Acme逆地理，开始系统逆地理请求");
                long tempGeoStart = SystemClock.elapsedRealtime();
                geoType = getReGeoInfoFromSystem(mtLocation, bundle);
                geoCostTime = SystemClock.elapsedRealtime() - tempGeoStart;
                LocateLogger.log("GeoRequester  系统逆地理结果 geoType=" + geoType);
                LocateStats.getInstance().reportSystemGeo(geoCostTime, geoType);
            }
        } catch (Exception ex) {
            logGeo("[System] getReGeoInfoFromSystem exception: " + ex.getMessage() + " isUseSysGeo:" + isUseSysGeo + " isUseMtGeo:" + isUseMtGeo);
        }
        // Both keys are written on every path past the early -1 returns.
        bundle.putInt("geotype", geoType);
        bundle.putLong("geotime", geoCostTime);
        LocateLogger.log("GeoRequester  checkAndGetReGeoLocation geoType:" + geoType + " geoTime:" + geoCostTime + ", provider:" + mtLocation.getProvider() + ", isFirstGps:" + firstGPSLocalTime);
        return geoType;
    }

    /**
     * Reads the raw coordinates from the extras keys gpslat and gpslng, not from the location's
     * own latitude and longitude. Returns early, leaving the success flag unchanged, when the
     * extras are missing or either value is 0.
     */
    private static void postGeoCoderInfo(MtLocation location, GeoAddressInfo geoAddressInfo) throws IOException {
        Context context = AppContextHolder.getContext();
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        Bundle bundle = location.getExtras();
        if (bundle == null) {
            LocateLogger.logWithLevel("GeoRequester postGeoCoderInfo extras is null", 2);
            return;
        }
        double lat = bundle.getDouble("gpslat");
        double lng = bundle.getDouble("gpslng");
        if (lat == 0 || lng == 0) {
            LocateLogger.log("GeoRequester postGeoCoderInfo latitude or longitude is illegal");
            return;
        }
        try {
            // Asks the Geocoder for at most 3 addresses.
            List<Address> addrList = geocoder.getFromLocation(lat, lng, 3);
            LogUtils.log("GeoRequester enter system GeoCoder");
            if (addrList != null && addrList.size() > 0) {
                LogUtils.log("GeoRequester address list real size is: " + addrList.size());
                for (int i = 0; i < addrList.size(); i++) {
                    Address addr = addrList.get(i);
                    if (addr != null) {
                        LogUtils.log("GeoRequester  address info: " + "country: "
                                + addr.getCountryName() + " adminArea: " + addr.getAdminArea()
                                + " locality: " + addr.getLocality() + " thoroughfare: "
                                + addr.getThoroughfare());
                        // Each field is filled only while it is still empty, so the first address
                        // with a non-empty value wins and later ones only fill gaps. Example: if
                        // the first address has a country but no locality and the second has both,
                        // country comes from the first and city from the second. Null parts are
                        // stored as empty strings, so the next address can still fill them.
                        if (TextUtils.isEmpty(geoAddressInfo.getCountry())) {
                            geoAddressInfo.setCountry(TextUtils.isEmpty(addr.getCountryName()) ? "" : addr.getCountryName());
                        }
                        if (TextUtils.isEmpty(geoAddressInfo.getProvince())) {
                            geoAddressInfo.setProvince(TextUtils.isEmpty(addr.getAdminArea()) ? "" : addr.getAdminArea());
                        }
                        if (TextUtils.isEmpty(geoAddressInfo.getCity())) {
                            geoAddressInfo.setCity(TextUtils.isEmpty(addr.getLocality()) ? "" : addr.getLocality());
                        }
                        if (TextUtils.isEmpty(geoAddressInfo.getDistrict())) {
                            geoAddressInfo.setDistrict(TextUtils.isEmpty(addr.getThoroughfare()) ? "" : addr.getThoroughfare());
                        }
                        if (TextUtils.isEmpty(geoAddressInfo.getDetail())) {
                            geoAddressInfo.setDetail(TextUtils.isEmpty(addr.getSubThoroughfare()) ? "" : addr.getSubThoroughfare());
                        }
                        if (TextUtils.isEmpty(geoAddressInfo.getAddress())) {
                            // Takes the first non-empty address line, scanning from index 0 up to
                            // getMaxAddressLineIndex inclusive; a value of -1 means there are no
                            // lines and the loop does not run.
                            int addressLineNum = addr.getMaxAddressLineIndex();
                            for (int index = 0; index <= addressLineNum; index++) {
                                if (!TextUtils.isEmpty(addr.getAddressLine(index))) {
                                    LogUtils.log("GeoRequester  address line in use: " + addr.getAddressLine(index));
                                    geoAddressInfo.setAddress(addr.getAddressLine(index));
                                    break;
                                }
                            }
                        }
                    }
                }
                // Success only means the list was non-empty, even if every field stayed empty.
                geoAddressInfo.setSuccess(true);
            } else {
                geoAddressInfo.setSuccess(false);
            }
        } catch (Exception ex) {
            // Exceptions from the Geocoder are logged here and leave the success flag unchanged.
            StringBuildingAndLoggingSteps.logError(ex, new StringBuilder("GeoRequester  "));
        }
    }

    /**
     * 获取逆地理信息（非首次GPS，不传Context）
     */
    public void checkAndGetReGeo(MtLocation mtLocation, Bundle bundle) {
        checkAndGetReGeoLocation(mtLocation, bundle, null, false);
    }

    /**
     * 通过系统Geocoder获取逆地理信息
     */
    public static void postGeoCoder(MtLocation location, GeoAddressInfo geoAddressInfo) throws IOException {
        postGeoCoderInfo(location, geoAddressInfo);
    }

    private static void logGeo(String msg) {
        LocateLogger.log("GeoRequester " + msg);
    }

    /**
     * Returns 2 with the result written into bundle and mtLocation, or 101 or 102 when the
     * Geocoder gave nothing.
     */
    private int getReGeoInfoFromSystem(MtLocation mtLocation, Bundle bundle) {
        Context context = AppContextHolder.getContext();
        final long startTime = System.currentTimeMillis();
        final GeoAddressInfo addressInfo = new GeoAddressInfo();
        int geoType;
        // With the timeout enabled, the Geocoder call runs on a worker thread and this thread
        // waits on a one-count latch for at most the configured number of milliseconds.
        if (GeoConfig.getInstance(context).isGeocoderTimeoutEnabled()) {
            // 在子线程中请求系统逆地理，主线程限时等待
            final long threadStartTime = System.currentTimeMillis();
            final CountDownLatch latch = new CountDownLatch(1);
            MrnUtils.newThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.log("xyz_geocoder:start");
                        postGeoCoder(mtLocation, addressInfo);
                        LogUtils.log("xyz_geocoder:end " + (System.currentTimeMillis() - threadStartTime));
                        // The latch is released only on a normal return; if an IOException
                        // escapes, the worker marks failure without releasing it, and the waiting
                        // thread runs to the full timeout.
                        latch.countDown();
                    } catch (IOException e) {
                        addressInfo.setSuccess(false);
                    }
                }
            }, "post_geocoder_thread").start();
            //最多等待的时间
            long oldDmpTransTime = GeoConfig.getInstance(context).getGeocoderTimeout();
            try {
                // On timeout, await returns without stopping the worker. The worker may still fill
                // addressInfo after this point, so addressInfo is read only when the latch was released.
                boolean finished = latch.await(oldDmpTransTime, TimeUnit.MILLISECONDS);
                LogUtils.log("xyz_geocoder:main thread start " + (System.currentTimeMillis() - threadStartTime) + " horn " + oldDmpTransTime);
                if (finished && addressInfo.isSuccess()) {
                    //拿到值
                    geoType = 2;
                } else {
                    // Elapsed time is measured from the start of the method. Example with a 3000
                    // ms limit: if the worker returns an empty list after 800 ms, the latch opens
                    // early, success is false, elapsed time is under 3000 ms, and the type is 101.
                    // If the Geocoder is still busy at 3000 ms, the wait times out and the type is
                    // 102.
                    if (System.currentTimeMillis() - startTime < oldDmpTransTime) {
                        //没有拿到值，运行时间小于等待时间
                        geoType = 101;
                    } else {
                        //没有拿到值，运行时间达到等待时间
                        geoType = 102;
                    }
                }
            } catch (Exception e) {
                LogUtils.log("GeoRequester getReGeoInfoFromSystem exception: " + Log.getStackTraceString(e));
                // An interruption while waiting also counts as a timeout.
                geoType = 102;
            }
        } else {
            // 未开启超时控制，直接在当前线程请求系统逆地理
            LogUtils.log("xyz_geocoder:no open timeout");
            try {
                // Runs the Geocoder on the calling thread with no time limit; both a failure and
                // an exception give 101.
                postGeoCoderInfo(mtLocation, addressInfo);
                if (addressInfo.isSuccess()) {
                    geoType = 2;
                } else {
                    //没有拿到值
                    geoType = 101;
                }
            } catch (Exception e) {
                LocateLogger.log("GeoRequester postGeoCoderInfo exception: " + Log.getStackTraceString(e));
                //没有拿到值
                geoType = 101;
            }
        }
        // Fields are written only on success, both under bundle keys and as an MTAddress set on
        // the location and stored under mtaddress. Codes such as adcode come from addressInfo,
        // which the Geocoder path never fills.
        if (geoType == 2) {
            bundle.putString("address", addressInfo.getAddress());
            bundle.putString("country", addressInfo.getCountry());
            bundle.putString("province", addressInfo.getProvince());
            bundle.putString("city", addressInfo.getCity());
            bundle.putString("district", addressInfo.getDistrict());
            bundle.putString("detail", addressInfo.getDetail());
            MTAddress mtAddress = new MTAddress(addressInfo.getCountry(), addressInfo.getProvince(),
                    addressInfo.getCity(), addressInfo.getDistrict(), addressInfo.getDetail(), addressInfo.getAdCode(),
                    addressInfo.getTownCode(), addressInfo.getTownship(), addressInfo.getDetailTypeName());
            mtAddress.setCityCode(addressInfo.getCityCode());
            mtAddress.setProvinceCode(addressInfo.getProvinceCode());
            mtLocation.setMtAddress(mtAddress);
            bundle.putParcelable("mtaddress", mtAddress);
        }
        return geoType;
    }


    /**
     * 请求网络逆地理
     */
    private int requestGeoWithNet(MtLocation mtLocation, Bundle bundle) {
        // The oversea config flag chooses between two protocols. The first delegates to
        // GeoRequestImpl and caches only when that returns 5. The second builds a JSON request
        // here and returns 3 on success, 301 when no coordinates went into the request, and 302
        // for any empty, non-200, data-less or unparsable response.
        if (!OverseaConfig.getInstance(AppContextHolder.getContext()).isReGeoUseV3()) {
            int geoType = GeoRequestImpl.getInstance().requestGeoInfo(bundle, mtLocation);
            //缓存逆地址结果
            if (geoType == 5) {
                Context context = AppContextHolder.getContext();
                if (context != null) {
                    // Cached as a copy that carries the filled bundle as its extras, tagged
                    // GPS_GEO under the fix's geohash, which is the form checkAndGetReGeoLocation
                    // looks up.
                    MtLocation cacheLocation = new MtLocation(mtLocation);
                    cacheLocation.setExtras(bundle);
                    GearsInfo location = new GearsInfo();
                    location.setGearsType(GearsInfo.GearsType.GPS_GEO);
                    location.setLocation(cacheLocation);
                    location.setGeoHash(Geohash.from(cacheLocation.getLatitude(),
                            cacheLocation.getLongitude()).toBase32String());
                    LocationCache.getInstance(context).saveGearsInfo(location);
                }
            }
            return geoType;
        } else {
            int geoType;
            JSONObject jsonObject = new JSONObject();
            LocationRequestHelper.putLocation(jsonObject, mtLocation);
            LocationRequestHelper.putCommonParams(jsonObject);
            // Without a location key there is nothing to reverse-geocode, so no request is sent.
            if (!jsonObject.has("location")) {
                LocateLogger.log("GeoRequester  逆地理请求经纬度缺失");
                return 301;
            }
            SharedPreferences sp = LocationPrefs.getPreferences();
            boolean isPostFingerprint = true;
            if (sp != null) {
                // Fingerprint data is sent unless the preference turns it off.
                isPostFingerprint = sp.getBoolean("geo_post_fingerprint", true);
            }
            LocateLogger.logWithLevel("GearsLocatorV3: reGeo post with fingerprints = " + isPostFingerprint, 1);
            //添加指纹参数
            if (isPostFingerprint) {
                addFingerprintParams(jsonObject);
            }
            String response = "";
            // The current time in milliseconds serves as the request id; it is sent with the
            // request and, on success, stored in the extras as reqId.
            String reqId = String.valueOf(System.currentTimeMillis());
            try {
                // Network exceptions are logged and leave response empty, which ends as 302 below.
                // The trace id header is copied onto the location even if the body later fails to
                // parse.
                NetworkChannel.Result result = RemoteGeoClient.requestReGeo(jsonObject, reqId);
                if (result != null && mtLocation != null) {
                    response = (String) result.getBody();
                    HashMap headers = (HashMap) result.getHeaders();
                    if (headers.get("M-TraceId") != null) {
                        mtLocation.setTraceId(String.valueOf(headers.get("M-TraceId")));
                    }
                }
            } catch (Exception ex) {
                LocateLogger.log("GeoRequester requestGeoWithNet exception: " + Log.getStackTraceString(ex));
            }
            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = new JSONObject(response);
                    // A result needs both code 200 and a data object.
                    if (object.optInt("code", -1) == 200 && object.has("data")) {
                        JSONObject dataObject = object.getJSONObject("data");
                        // Parsed fields go straight into mtLocation; extras are created if absent
                        // so that reqId can be stored.
                        LocationResponseHandler.parseReGeo(mtLocation, dataObject);
                        Context context = AppContextHolder.getContext();
                        Bundle knb = mtLocation.getExtras();
                        if (knb == null) {
                            knb = new Bundle();
                        }
                        knb.putString("reqId", reqId);
                        mtLocation.setExtras(knb);
                        if (context != null) {
                            GearsInfo location = new GearsInfo();
                            location.setGearsType(GearsInfo.GearsType.GPS_GEO);
                            location.setLocation(mtLocation);
                            location.setGeoHash(Geohash.from(mtLocation.getLatitude(),
                                    mtLocation.getLongitude()).toBase32String());
                            // Saves the location object itself, not a copy, into the database
                            // cache.
                            LocationCache.getInstance(context).saveGearsInfo(location);
                        }
                        geoType = 3;
                    } else {
                        geoType = 302;
                    }
                } else {
                    geoType = 302;
                }
            } catch (JSONException ex) {
                geoType = 302;
                LocateLogger.log("GeoRequester requestGeoWithNet parse exception: " + Log.getStackTraceString(ex));
            }
            return geoType;
        }
    }

    /**
     * Appends dispatcher parameters, fingerprint parameters, and location, network, Wi-Fi and cell
     * data into the request body; Wi-Fi and cell share one request record.
     */
    private void addFingerprintParams(JSONObject jsonPost) {
        Context context = AppContextHolder.getContext();
        ControllerDispatcher.getInstance().appendRequestParams(jsonPost, true);
        GearsLocator.RequestRecord requestRecord = GearsLocator.getRequestRecord(context);
        LocationRequestHelper.putFingerprintParams(jsonPost);
        LocationProvider2.getInstance(context).appendLocationInfo(jsonPost);
        NetworkInfoProvider.getInstance(context).appendNetworkInfo(jsonPost);
        WifiInfoProvider.getInstance(context).appendWifiInfo(jsonPost, requestRecord);
        CellInfoProvider.getInstance(context).appendCellInfo(jsonPost, requestRecord);
        // Failures here are only logged, so a missing beacon list does not stop the request.
        try {
            ProtocolRequest request = new ProtocolRequest();
            request.deviceId = DeviceIdProvider.getInstance(context).getDeviceId();
            jsonPost.put("beacons", BleScanManager.getInstance().getBeacons(BleScanManager.BleSource.POST));
        } catch (Exception ex) {
            LogUtils.logException(ex);
        }
    }

}
