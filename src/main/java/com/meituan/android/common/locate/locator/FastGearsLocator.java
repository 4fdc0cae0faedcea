/*
 * Produces one quick network-based location per start() call. It gathers Wi-Fi readings, plus cell
 * readings when enabled, tries a cache match first and otherwise posts a request, then hands the
 * result to FastLocationManager. start() uses the loading flag to refuse a second run while one is
 * in progress. locateFast() runs the work in a LocateAsyncTask: doInBackground collects data,
 * checks the cache, builds the JSON and sends it, and onPostExecute submits whatever came back and
 * clears loading. The cache settings are read from FastLocationConfig once, in the constructor,
 * and the timestamp strings and requestTask are overwritten by each run.
 */
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.os.Bundle;

import com.meituan.android.common.locate.GearsLocationState;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCache;
import com.meituan.android.common.locate.fusionlocation.FastLocationManager;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.provider.FingerprintAgeController;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.repo.request.LocationRequestHelper;
import com.meituan.android.common.locate.repo.response.LocationResponseHandler;
import com.meituan.android.common.locate.protocal.ProtocolRequest;
import com.meituan.android.common.locate.reporter.FastLocationConfig;
import com.meituan.android.common.locate.util.KeyChecker;
import com.meituan.android.common.locate.util.LocateAsyncTask;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class FastGearsLocator {
    private final LocationCache cacheManager;
    private final LocationCache.CacheStore cacheStore;
    private final LocationResponseHandler responseRepo;
    /**
     * True from start() until onPostExecute calls resetLoading.
     */
    private volatile AtomicBoolean loading = new AtomicBoolean(false);
    private Context context;

    private LocateRequestTask requestTask;
    /**
     * Fallback location handed to each LocateRequestTask; it has an empty provider and step=1,
     * type=1 extras.
     */
    private final MtLocation defaultLocation = createDefaultLocation();

    /**
     * Sent as the request's parameter map; nothing in this class adds entries, so it stays empty
     * here.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Wall-clock millisecond strings stamped during each run: when collection begins, when
     * collection ends before the cache lookup, and after a cache miss before the network request.
     */
    private String collectTime = "";
    private String requestTime = "";
    private String locateTime = "";

    private MtLocation createDefaultLocation() {
        MtLocation l = new MtLocation("");
        // Any Throwable from building or setting extras is logged, so field initialisation still
        // gets a location, possibly without extras.
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("step", 1);
            bundle.putInt("type", 1);
            l.setExtras(bundle);
        } catch (Throwable e) {
            LogUtils.log(getClass(), e);
        }
        LocateLogger.log(" GearsLocatorV3::getDefaultLocation ", 3);
        return l;
    }

    /**
     * Equivalent to loading.set(false); this lets the next start() run.
     */
    private void resetLoading() {
        if (!loading.get()) {
            return;
        } else {
            loading.set(false);
            return;
        }
    }

    /**
     * Each source is read in its own try block, so one failing probe leaves only its field at the
     * default while the others are still filled. Key and cell information are read only when
     * isCellInfoEnabled is true.
     */
    private GearsLocator.RequestRecord gatherLocationInfo(ConcurrentHashMap<String, String> locateInfo) {
        GearsLocator.RequestRecord requestRecord = new GearsLocator.RequestRecord();

        try {
            requestRecord.wifiScanInfos = WifiInfoProvider.getInstance(context).getWifiScanInfos(locateInfo);
        } catch (Throwable e) {
            LocateLogger.log(" GearsLocatorV3:: Throwable t = " + e.getMessage(), 3);
            LogUtils.log(e);
        }

        try {
            requestRecord.connectedWifiInfo = WifiInfoProvider.getInstance(context).getConnectedWifiInfo();
        } catch (Throwable e) {
            LogUtils.log(e);
        }

        try {
            requestRecord.wifiExtraInfo = WifiInfoProvider.getInstance(context).getWifiExtraInfo();
        } catch (Throwable e) {
            LogUtils.log(e);
        }

        if (FastLocationConfig.getInstance(context).isCellInfoEnabled()) {

            try {
                requestRecord.keyInfo = KeyChecker.getKeyInfo(context);
            } catch (Throwable e) {
                LogUtils.log(e);
            }

            try {
                requestRecord.cellInfos = CellInfoProvider.getInstance(context).getCellInfos();
            } catch (Throwable e) {
                LogUtils.log(e);
            }
            try {
                requestRecord.neighborCellInfos = CellInfoProvider.getInstance(context).getNeighborCellInfos();
            } catch (Throwable e) {
                LogUtils.log(e);
            }
            try {
                requestRecord.mainCellInfo = CellInfoProvider.getInstance(context).getMainCellInfo();
            } catch (Throwable e) {
                LogUtils.log(e);
            }
        }
        return requestRecord;
    }

    private void locateFast() {
        new LocateAsyncTask<Void, Void, MtLocation>() {
            ConcurrentHashMap<String, String> locateInfo = new ConcurrentHashMap<>();
            GearsLocator.RequestRecord requestRecord;
            private long fingerprintAge = 0;

            @Override
            public MtLocation doInBackground(Void... params) {
                locateInfo.clear();
                // The request id is the wall-clock millisecond time at the start of the run.
                String requestId = String.valueOf(System.currentTimeMillis());
                collectTime = String.valueOf(System.currentTimeMillis());
                requestRecord = gatherLocationInfo(locateInfo);
                fingerprintAge = FingerprintAgeController.getInstance().getWifiRefreshTime(requestRecord.getWifiList());
                locateTime = String.valueOf(System.currentTimeMillis());
                // A valid cached fix ends the run at once, with no connectivity check and no
                // request, and that fix is what onPostExecute submits.
                MtLocation mtLocation = cacheManager.getCachedLocation(requestRecord, cacheStore);
                if (LocationUtils.isValidLatLon(mtLocation)) {
                    return mtLocation;
                }

                requestTime = String.valueOf(System.currentTimeMillis());
                // Without connectivity the run returns null, which is still submitted and still
                // clears loading.
                if (!LocationUtils.isNetworkConnected(context)) {
                    LocateLogger.log(" FastGearsLocatorV3::network is not connected", 3);
                    return null;
                }

                JSONObject jsonData = new JSONObject();

                // Any failure while building the JSON aborts with null instead of sending a
                // partial request.
                try {
                    populateJson(jsonData);
                } catch (Throwable t) {
                    LogUtils.log(getClass(), t);
                    LocationUtils.logLocateError("get parameters exception: " + t.getMessage());
                    LocateLogger.log(" isAutoLocate but have no track points throwable e=" + t.getMessage(), 3);
                    return null;
                }

                // A request goes out only if the JSON gained a wifi_towers or cell_towers key;
                // otherwise the JSON is logged and null is returned.
                if (hasLocationTowers(jsonData)) {
                    GearsLocationState.setState(GearsLocationState.State.NETWORK_POST);
                    // A new LocateRequestTask is built for each request and kept in requestTask,
                    // and its return value becomes the task's result.
                    requestTask = new LocateRequestTask(context, responseRepo,
                            defaultLocation);
                    return requestTask.request(jsonData, FastGearsLocator.this.params, requestId);
                } else {
                    LogUtils.log("error: no hasRadioInfo or hasWifiInfo,so no request");
                    LocationUtils.logLocateError("no radioInfo and wifiInfo");
                    LocationUtils.logRequestJson(jsonData);
                    LocateLogger.log(" no radioInfo and wifiInfo ", 3);
                    return null;
                }
            }

            @Override
            public void onPostExecute(MtLocation errorMtLocation) {
                // Every outcome, including null, is submitted with the constant 5 before loading
                // is cleared, so a failed run never blocks later start() calls.
                FastLocationManager.getInstance().submitLocation(errorMtLocation, 5);
                resetLoading();
            }

            // Adds the common fields, then Wi-Fi data matched against cacheStore, then cell data
            // only when enabled, then the extras block, and calls finishParams last, after all
            // other content is in place.
            private void populateJson(JSONObject jsonData) {
                LocationRequestHelper.fillCommonParams(jsonData);

                WifiInfoProvider.getInstance(context).fillWifiParams(jsonData, requestRecord, cacheStore);

                if (FastLocationConfig.getInstance(context).isCellInfoEnabled()) {
                    CellInfoProvider.getInstance(context).fillCellParams(jsonData, requestRecord);
                }

                // A failure while building extras is swallowed, so the request still goes out
                // without that key.
                try {
                    ProtocolRequest protocolRequest = new ProtocolRequest();
                    protocolRequest.confidence = true;
                    protocolRequest.ux = true;
                    jsonData.put("extras", protocolRequest.toJson());

                } catch (Exception ignore) {

                }

                LocationRequestHelper.finishParams(jsonData);
            }
        }.execute();
    }

    public void start() {
        // A call made while a run is in progress is dropped rather than queued.
        if (loading.get()) { // already locating
            return;
        }
        loading.set(true);

        locateFast();
    }

    private boolean hasLocationTowers(JSONObject jsonData) {
        // Null JSON counts as having no towers.
        if (jsonData == null) {
            return false;
        }
        return jsonData.has("wifi_towers") || jsonData.has("cell_towers");
    }

    /**
     * Cache validity time, maximum count, Wi-Fi and cell match ratios and maximum distance are
     * read once here, so later config changes do not reach this instance's cacheStore.
     */
    public FastGearsLocator(Context context) {
        this.cacheManager = LocationCache.getInstance(context);
        this.context = context;
        this.responseRepo = new LocationResponseHandler();
        this.cacheStore = new LocationCache.CacheStore(
                FastLocationConfig.getInstance(context).getCacheValidTime(), FastLocationConfig.getInstance(context).getCacheMaxCount(),
                FastLocationConfig.getInstance(context).getWifiMatchRatio(),
                FastLocationConfig.getInstance(context).getCellMatchRatio(),
                FastLocationConfig.getInstance(context).getCacheMaxDistance());
    }
}
