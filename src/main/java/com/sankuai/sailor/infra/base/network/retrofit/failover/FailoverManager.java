/*
 * Counts network errors and, once enough build up, fetches a map from original domains to
 * replacement domains that resolveDomain then applies. onResponse is fed each response.
 * fetchDomains tries the fallback domains one after another and keeps the first response. While
 * the map is non-empty, it schedules itself again every five minutes. The single instance reads
 * its switch and threshold from config when first created. Its fields are plain, unsynchronized
 * state.
 */
package com.sankuai.sailor.infra.base.network.retrofit.failover;

import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SLLogger;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.NetworkResponse;
import com.sankuai.sailor.infra.base.config.ServerUrls;
import com.sankuai.sailor.infra.base.horn.HornConfigManager;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public final class FailoverManager {

    private static final String TAG = "ErrorFailoverManager";
    // 默认5分钟
    private static final int TIME_INTERVAL = 5 * 60 * 1000;
    // 兜底域名集合
    public static final List<String> fallbackDomains = new ArrayList<>();
    public boolean enabled;
    /**
     * Number of net errors that triggers a fetch; loadSwitchConfig replaces the initial 30.
     */
    public int errorThreshold;
    /**
     * Running balance that goes up by one per failed response and down by one per successful
     * response while it is above zero.
     */
    public int errorCount;
    /**
     * Maps an original host to its replacement. A successful fetch replaces the whole map.
     */
    public Map<String, String> domainMap;
    /**
     * Created on the first successful non-empty fetch. Handler() binds to the looper of the
     * creating thread, which is the main thread here because onNext is observed there.
     */
    public Handler retryHandler;

    /**
     * The holder class delays creation until getInstance first runs, and class initialization
     * makes that creation happen once.
     */
    public static final class SingletonHolder {
        public static final FailoverManager INSTANCE;

        static {
            FailoverManager manager = new FailoverManager();
            manager.enabled = false;
            manager.errorThreshold = 30;
            manager.errorCount = 0;
            manager.domainMap = new HashMap<>();
            manager.loadSwitchConfig();
            INSTANCE = manager;
        }
    }

    public static FailoverManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The two fallback hosts are computed only on the first call; later calls reuse the list.
     */
    public final void fetchDomains() {
        if (fallbackDomains.isEmpty()) {
            fallbackDomains.add(CompassUtil.extractHost(
                    CompassUtil.getPlatformHost((String) ServerUrls.recoveryIncUrl.first, (String) ServerUrls.recoveryIncUrl.second)));
            fallbackDomains.add(CompassUtil.extractHost(
                    CompassUtil.getPlatformHost((String) ServerUrls.recoveryGlobalUrl.first, (String) ServerUrls.recoveryGlobalUrl.second)));
        }

        // concatMap subscribes to one domain at a time, and take(1) stops after the first
        // response, even one with a nonzero code. switchIfEmpty turns the case where every domain
        // failed into an error.
        Observable.from(fallbackDomains)
                .concatMap(new DomainFetchFunc())
                .take(1)
                .switchIfEmpty(Observable.error(new Exception("All domain requests failed.")))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse2<Map<String, String>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a total failure the pending refresh is cancelled and the previous
                        // map stays. No automatic fetch runs again until onResponse crosses the
                        // threshold.
                        SLLogger.warn(TAG, "final fetchMutilDomain error " + e.getMessage());
                        if (retryHandler != null) {
                            retryHandler.removeCallbacksAndMessages(null);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse2<Map<String, String>> result) {
                        // Accepts only code 0 with data. Any other response clears the map, so
                        // resolveDomain returns hosts unchanged, and stops the refresh.
                        if (result != null && result.data != null && result.code == 0) {
                            domainMap = result.data;

                            SLLogger.warn(TAG, "final fetchMutilDomain result=" + result.data);
                            // A non-empty map keeps exactly one pending refresh. Earlier callbacks
                            // are removed before posting, so repeated fetches never stack timers.
                            if (domainMap != null && !domainMap.isEmpty()) {
                                if (retryHandler == null) {
                                    retryHandler = new Handler();
                                }
                                if (retryHandler != null) {
                                    retryHandler.removeCallbacksAndMessages(null);
                                }
                                retryHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        fetchDomains();
                                    }
                                }, TIME_INTERVAL);
                                return;
                            }

                            // An empty map stops the refresh cycle, and resolveDomain then passes
                            // every host through.
                            if (retryHandler != null) {
                                retryHandler.removeCallbacksAndMessages(null);
                            }
                            return;
                        }

                        domainMap.clear();
                        if (retryHandler != null) {
                            retryHandler.removeCallbacksAndMessages(null);
                        }
                    }
                });
    }

    /**
     * Returns the original domain when the map is null or empty, the input is empty, or there is
     * no non-empty mapping. Example: with {"x" -> "y"}, "x" gives "y" and "z" gives "z".
     */
    public final String resolveDomain(String originalDomain) {
        if (domainMap != null && !domainMap.isEmpty() && !TextUtils.isEmpty(originalDomain)) {
            String replacedDomain = domainMap.get(originalDomain);
            if (!TextUtils.isEmpty(replacedDomain)) {
                return replacedDomain;
            }
        }

        return originalDomain;
    }

    /**
     * Reads the on/off switch and the error threshold from the shared config holder. It runs once
     * at construction, so later config changes need another call.
     */
    public final void loadSwitchConfig() {
        HornConfigManager config = HornConfigManager.Holder.INSTANCE;
        this.enabled = config.isMultilDomainSwitchOn();
        this.errorThreshold = config.getMultilDomainHttpErrorCount();

        SLLogger.warn(TAG, "isMutilDomainSwitchOpen=" + enabled + " triggerFetchDomainHttpErrorCount=" + errorThreshold);
    }

    /**
     * Only responses with type 3 are counted and reported. Any response is ignored while the
     * switch is off.
     */
    public final void onResponse(Request request, NetworkResponse response) {
        if (!enabled) {
            return;
        }
        if (response.type == 3) {
            String url = request.url();
            Object error = response.error();

            // Example with threshold 30: fail, success, then 30 more failures reaches 30 only at
            // the last failure, because the success brought the count back to zero.
            if (error == null && errorCount > 0) {
                errorCount--;
            } else if (error != null) {
                errorCount++;
            }

            if (errorCount >= errorThreshold) {
                // The count resets before the fetch, so errors that arrive during the fetch start
                // a new tally.
                errorCount = 0;
                fetchDomains();
                SLLogger.warn(TAG, "fetchMutilDomain errorCount");
            }

            // The metric below needs a URL with a host. The counting above has already happened
            // either way.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            try {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                String path = uri.getPath();
                if (TextUtils.isEmpty(host)) {
                    return;
                }
                Map<String, String> tags = new HashMap<>();
                tags.put("host", host);
                tags.put("path", path);
                tags.put("status", error == null ? "success" : "fail");
                // Reports 1 for success and 0 for failure, tagged with host, path and status.
                CourierMonitor.getInstance().reportMetric("disasterRecovery", error == null ? 1.0f : 0.0f, tags);
            } catch (Exception e) {
                SLLogger.warn(TAG, e.getMessage(), e);
            }
        }
    }


}
