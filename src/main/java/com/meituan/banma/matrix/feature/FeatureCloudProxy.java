/*
 * Fetches feature values from a server when app events fire and on repeating timers, and caches
 * each returned value through FeatureManager. A JSON array of configuration is passed to
 * registerFeature or registerCloudFeature, which builds one FeatureRequest per event name in a
 * static map. When an event arrives, notify looks up its request, merges the event's data into it
 * and makes an immediate request. If the timer switch is 1, notify also starts the PeriodTask of
 * each valid PeriodConfig. Each PeriodTask reposts itself on one shared background thread and, on
 * every tick, evaluates enter and exit expressions with a shared RpnEvaluator to decide whether to
 * request again or stop. registerCloudFeature and notify return early while CLOUD_PROXY_FEATURE is
 * 0.
 */
package com.meituan.banma.matrix.feature;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.common.collect.ResultMaps;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.matrix.IMatrix;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.net.BanmaNetError;
import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.meituan.banma.matrix.base.net.BaseSubscriber;
import com.meituan.banma.matrix.base.net.RetrofitService;
import com.meituan.banma.matrix.feature.api.CloudFeatureRequestItem;
import com.meituan.banma.matrix.feature.config.CloudFeatureResponse;
import com.meituan.banma.matrix.feature.util.DSLUtil;
import com.meituan.banma.matrix.feature.util.Util;
import com.meituan.banma.matrix.iotengine.expression.runtime.RpnEvaluator;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.utils.IotJson;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

@Keep
public class FeatureCloudProxy {
    /**
     * Floor in milliseconds for the gap between timer ticks; a periodSeconds of 5 gives max(1000,
     * 5000) = 5000 ms.
     */
    private static final long MIN_PERIOD = 1000;
    private static final String TAG = "FeatureCloudProxy";
    /**
     * Identifies the repeating tick message on every PeriodTask handler, so cancel can remove
     * exactly the pending tick.
     */
    private static final int MSG_REQUEST_CLOUD_FEATURE = 0x1024;

    /**
     * Created lazily by initDSLAndTimer and shared by every PeriodConfig. While it is null,
     * enterDSLPass returns true and exitDSLPass returns false.
     */
    private static RpnEvaluator mEvaluator;
    /**
     * Maps an event name to its FeatureRequest. registerCloudFeature writes to it and notify reads
     * it.
     */
    private static ArrayMap<String, FeatureRequest> mFeatureRequestMap = new ArrayMap<>();
    /**
     * Started in the constructor; its looper drives every PeriodTask handler, so all timed
     * requests and expression checks run on this one thread.
     */
    private static HandlerThread mInternalThread = new HandlerThread("Thread-Feature-Request");
    /**
     * -1 means not read yet. The first call to getNewTimerSwitch copies the config value here, and
     * later calls keep returning that value.
     */
    private static int mNewTimerSwitch = -1;

    /**
     * Parses periodConfig arrays in registerCloudFeature; HTML escaping is disabled.
     */
    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private FeatureCloudProxy() {
        // Forwards every DaBaiEvent to notify using its eventKey and tags; stream errors are only
        // logged.
        MatrixEventBus.getInstance().getWriteObservable(AlgEvent.DaBaiEvent.class).subscribe(new Action1<AlgEvent.DaBaiEvent>() {
            @Override
            public void call(AlgEvent.DaBaiEvent daBaiEvent) {
                FeatureCloudProxy.this.notify(daBaiEvent.eventKey, daBaiEvent.tags);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.et(TAG, throwable);
            }
        });
        // PeriodTask.start asks this thread for its looper, so the singleton must be created
        // before any task starts.
        mInternalThread.start();
    }

    public static FeatureCloudProxy getInstance() {
        return FeatureCloudProxyHandler.instance;
    }

    /**
     * Splits on commas without trimming and returns null for null or empty input. "a,b," gives
     * ["a","b"] because split drops trailing empty strings, and "a, b" keeps " b" with its space.
     */
    public static String[] getKeyList(String keyList) {
        if (!TextUtils.isEmpty(keyList)) {
            String[] split = keyList.split(",");
            return split;
        }
        return null;
    }

    private static int getNewTimerSwitch() {
        if (mNewTimerSwitch < 0) {
            mNewTimerSwitch = FeatureManager.getInstance().featureKVConfig.FEATURE_CLOUD_REQUEST_TIMER_SWITCH;
        }
        return mNewTimerSwitch;
    }

    /**
     * Sends one monitor report, with count 1, per non-empty key; the split of "a,,b" yields two
     * reports.
     */
    private static void reportRequest(String[] keys) {
        if (keys == null || keys.length <= 0) {
            return;
        }

        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("featureKey", key);
            params.put("abnormalType", "featureCloudRequest");
            IotEngineMonitorNew.getInstance().reportMatrix("matrix_feature_monitor", params, 1);
        }
    }

    /**
     * Posts the items, wrapped under "featureList" as JSON, in the featureParam field to
     * /matrix/getCloudFeatures through Matrix config. An empty or null list returns before any
     * request.
     */
    public void getCloudFeature(List<CloudFeatureRequestItem> requestItems) {
        if (requestItems == null || requestItems.size() == 0) {
            LogUtils.d(TAG, "requestItems == null || requestItems.size() == 0");
            return;
        }
        Map params = RetrofitService.getInstance().getDefaultParams();
        String json = IotJson.toJson(ResultMaps.wrap(requestItems, "featureList"));
        params.put("featureParam", json);
        Matrix.getInstance().config().request("/matrix/getCloudFeatures", params, new IMatrix.RequestCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                // On success the third callback string is parsed as the response body. A null
                // result is logged; a response with a null feature map is dropped silently.
                CloudFeatureResponse response = IotJson.fromJson(s1, CloudFeatureResponse.class);
                if (response != null) {
                    if (response.feature != null) {
                        Iterator<Map.Entry<String, CloudFeatureResponse.CloudFeatureValue>> iterator = response.feature.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, CloudFeatureResponse.CloudFeatureValue> next = iterator.next();
                            if (next == null) {
                                continue;
                            }
                            String key = next.getKey();
                            CloudFeatureResponse.CloudFeatureValue featureValue = next.getValue();
                            // Each entry with a non-empty key and a non-null value is cached as
                            // that value's JSON; other entries are skipped.
                            if (!TextUtils.isEmpty(key) && featureValue != null) {
                                FeatureManager.getInstance().cacheNewFeature(key, IotJson.toJson(featureValue), -1);
                            }
                        }
                    }
                } else {
                    LogUtils.e(TAG, "CloudFeatureResponse invalid 未获取到相关特征");
                }
            }

            @Override
            public void onFail(int i, String s, String s1) {
                LogUtils.d(TAG, "code: " + i + ", msg: " + s);
            }
        });
    }

    public void notify(String event, Map<String, Object> data) {
        // This check only adds diagnostic logging for one event name; it does not change
        // behaviour.
        if ("fetchWaybill".equals(event)) {
            LogUtils.d(TAG, "notify fetchWaybill CLOUD_PROXY_FEATURE: " + FeatureManager.getInstance().featureKVConfig.CLOUD_PROXY_FEATURE);
        }

        if (FeatureManager.getInstance().featureKVConfig.CLOUD_PROXY_FEATURE == 0) {
            return;
        }
        if (TextUtils.isEmpty(event)) {
            return;
        }

        // Events with no registered request are ignored.
        FeatureRequest request = mFeatureRequestMap.get(event);
        if (request != null) {
            LogUtils.d(TAG, "request event " + event + " params  " + data);
            // addParams runs before notifyRequest so the immediate request carries this event's
            // data and each timer task already holds the event when it starts. Params accumulate
            // across events: later keys overwrite earlier ones and nothing is removed.
            request.addParams(data);
            request.notifyRequest();
        } else {
            if ("fetchWaybill".equals(event)) {
                LogUtils.e(TAG, "notify fetchWaybill getRequest isNull " + IotJson.toJson(mFeatureRequestMap));
            }
        }
    }

    /**
     * Each array item attaches keyList and periodConfig to its keyEvent. A repeated keyEvent
     * merges keys into the existing request and adds only configs not equal to ones it already
     * has. A JSONException stops the loop, but items handled before it stay registered.
     */
    public void registerCloudFeature(String featureCfg) {
        if (FeatureManager.getInstance().featureKVConfig.CLOUD_PROXY_FEATURE == 0) {
            return;
        }
        if (TextUtils.isEmpty(featureCfg)) {
            return;
        }
        LogUtils.d(TAG, "register model.featureCfg： " + featureCfg);
        try {
            JSONArray array = new JSONArray(featureCfg);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    if (item == null) continue;
                    String keyEvent = item.optString("keyEvent");
                    String keyList = item.optString("keyList");
                    String periodConfigStr = item.optString("periodConfig");
                    ArrayList<PeriodConfig> periodConfigs = null;
                    if (!TextUtils.isEmpty(periodConfigStr)) {
                        periodConfigs = gson.fromJson(periodConfigStr, new TypeToken<ArrayList<PeriodConfig>>() {
                        }.getType());
                    }

                    FeatureRequest request = mFeatureRequestMap.get(keyEvent);
                    if (request != null) {
                        request.appendKeyList(keyList);
                        request.appendConfig(periodConfigs);
                    } else {
                        request = new FeatureRequest(keyList, periodConfigs);
                        mFeatureRequestMap.put(keyEvent, request);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, e);
        }
    }

    public void registerFeature(String featureCfg) {
        // Exactly one path runs: the monitor handles registration while its switch is open,
        // otherwise this class does.
        if (FeatureManager.getInstance().featureKVConfig.isFeatureChangeMonitorSwitchOpen()) {
            FeatureMonitor.getInstance().registerFeature(featureCfg);
        } else {
            registerCloudFeature(featureCfg);
        }
    }

    @Keep
    public static class FeatureRequest extends BaseBean {
        private String keyList; //逗号分隔
        private List<PeriodConfig> configList;
        private Map<String, Object> params;

        public FeatureRequest(String keyList, List<PeriodConfig> configList) {
            this.keyList = keyList;
            this.configList = configList;
        }

        /**
         * params is created even when eventParams is null, so notifyRequest then sends an empty
         * map rather than null. initDSLAndTimer receives only this event's map, not the merged
         * params.
         */
        private void addParams(Map<String, Object> eventParams) {
            if (params == null) {
                params = new HashMap<>();
            }
            if (eventParams != null) {
                params.putAll(eventParams);
            }
            if (configList != null && configList.size() > 0) {
                initDSLAndTimer(eventParams);
            }

        }

        /**
         * Builds a JSON body with featureKeyList (the split keys), param and otherParam, and posts
         * it through CloudFeatureService. Successful entries are cached the same way as in the
         * list variant.
         */
        public static void getCloudFeature(String keyList, Map<String, Object> param, boolean isTimerTask) {
            if (TextUtils.isEmpty(keyList)) return;
            Map<String, Object> request = new HashMap<>();
            String[] keys = getKeyList(keyList);
            request.put("featureKeyList", keys);
            request.put("param", param);
            request.put("otherParam", Util.getCommonParams());

            // Only for timer ticks, and only when the fusing switch is 1, the whole
            // comma-separated keyList string is cached with value 1 before the request goes out.
            if (isTimerTask) {
                if (FeatureManager.getInstance().featureKVConfig.FEATURE_CLOUD_REQUEST_FUSING_SWITCH == 1) {
                    FeatureManager.getInstance().cacheNewFeature(keyList, 1, -1);
                }
            }

            RetrofitService.getInstance().createApiService(CloudFeatureService.class).get(IotJson.toJson(request)).subscribe(new BaseSubscriber<CloudFeatureResponse>() {
                @Override
                public void onRequestSuccess(int code, String msg, CloudFeatureResponse response) {
                    if (response != null) {
                        if (response.feature != null) {
                            Iterator<Map.Entry<String, CloudFeatureResponse.CloudFeatureValue>> iterator = response.feature.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, CloudFeatureResponse.CloudFeatureValue> next = iterator.next();
                                if (next == null) {
                                    continue;
                                }
                                String key = next.getKey();
                                CloudFeatureResponse.CloudFeatureValue featureValue = next.getValue();
                                if (!TextUtils.isEmpty(key) && featureValue != null) {
                                    FeatureManager.getInstance().cacheNewFeature(key, IotJson.toJson(featureValue), -1);
                                }
                            }
                        }
                    } else {
                        LogUtils.e(FeatureCloudProxy.TAG, "CloudFeatureResponse invalid 未获取到相关特征");
                    }
                }

                @Override
                public void onRequestFailed(BanmaNetError banmaNetError) {
                    LogUtils.e(FeatureCloudProxy.TAG, "CloudFeatureResponse error " + banmaNetError);
                }
            });
            // Runs right after subscribing, so each call is reported per key whatever the response
            // turns out to be.
            reportRequest(FeatureCloudProxy.getKeyList(keyList));
        }

        /**
         * Makes sure the evaluator exists, then gives each valid config a PeriodTask and appends
         * this event's map to it. A task is created once per config and reused; it is not started
         * here.
         */
        private void initDSLAndTimer(Map<String, Object> eventParams) {
            if (mEvaluator == null) {
                mEvaluator = new RpnEvaluator();
            }
            for (PeriodConfig config : configList) {
                if (config == null) continue;
                if (!config.isValid()) {
                    continue;
                }
                config.setTimerTask(eventParams);
            }
        }

        /**
         * Deduplicates through PeriodConfig.equals. A config equal to one already present is
         * dropped, so the existing instance and its timerTask are kept.
         */
        public void appendConfig(List<PeriodConfig> tmpConfigList) {
            if (tmpConfigList == null) {
                return;
            }
            if (configList == null) {
                configList = new ArrayList<>();
            }

            for (PeriodConfig config : tmpConfigList) {
                if (config == null) continue;
                if (configList.contains(config)) {
                    continue;
                }
                configList.add(config);
            }
        }

        /**
         * Merges both lists through a HashSet, so duplicates disappear and order is not kept:
         * "a,b" plus "b,c" gives a, b and c in some order. An empty current list is simply
         * replaced by tmpKeyList as given.
         */
        public void appendKeyList(String tmpKeyList) {
            if (TextUtils.isEmpty(keyList)) {
                keyList = tmpKeyList;
                return;
            }
            if (TextUtils.isEmpty(tmpKeyList)) {
                return;
            }

            String[] keyArray = tmpKeyList.split(",");
            Set<String> keySet = new HashSet<>(Arrays.asList(keyArray));
            if (!TextUtils.isEmpty(keyList)) {
                String[] selfKeys = keyList.split(",");
                keySet.addAll(new HashSet<>(Arrays.asList(selfKeys)));
            }
            keyList = TextUtils.join(",", keySet);
        }

        /**
         * Always sends one immediate request with the merged params. start cancels any pending
         * tick first, so repeated notify calls restart each period instead of stacking extra
         * timers. Configs without a task yet are skipped.
         */
        public void notifyRequest() {
            FeatureRequest.getCloudFeature(keyList, params, false);
            if (configList != null && configList.size() > 0) {
                for (PeriodConfig config : configList) {
                    if (config == null) continue;
                    if (!config.isValid()) continue;
                    if (config.timerTask == null) {
                        continue;
                    }
                    if (getNewTimerSwitch() == 1) {
                        LogUtils.d(TAG, "config.timerTask start ");
                        config.timerTask.start();
                    }
                }
            }
        }

    }

    @Keep
    public static class PeriodConfig extends BaseBean {
        public String keyList;
        public int periodSeconds;
        public String enterDSL;
        public String exitDSL;

        public PeriodTask timerTask;

        /**
         * Configs with empty keys or a non-positive period never get a task and are never started.
         * An empty enterDSL still counts as valid, but its task stops on the first tick.
         */
        public boolean isValid() {
            if (TextUtils.isEmpty(keyList)) {
                return false;
            }
            if (periodSeconds <= 0) {
                return false;
            }
            return true;
        }

        public void setTimerTask(Map<String, Object> eventParams) {
            if (timerTask == null) {
                timerTask = new PeriodTask(this);
            }
            if (eventParams != null && eventParams.size() > 0) {
                timerTask.addParams(eventParams);
            }
        }

        /**
         * Passes when the expression is empty or no evaluator exists. Otherwise a Boolean true or
         * a Number whose intValue is 1 passes: 1.7 passes, 2 fails. Evaluation errors count as a
         * fail, so no request is sent.
         */
        public boolean enterDSLPass(String tmpEnterDSL) {
            if (TextUtils.isEmpty(tmpEnterDSL) || mEvaluator == null) {
                return true;
            }
            try {
                Object object = mEvaluator.evaluate(tmpEnterDSL).value;
                if (object instanceof Number) {
                    Number number = (Number) object;
                    return number.intValue() == 1;
                } else if (object instanceof Boolean) {
                    return (Boolean) object;
                } else {
                    return false;
                }
            } catch (Throwable e) {
                LogUtils.e(FeatureCloudProxy.TAG, "dsl exception : " + e);
                return false;
            }

        }

        /**
         * Its defaults are the opposite of enterDSLPass: empty or no evaluator means keep running,
         * and an evaluation error means exit, so a broken exit expression stops the work.
         */
        public boolean exitDSLPass(String tmpExitDSL) {
            if (TextUtils.isEmpty(tmpExitDSL) || mEvaluator == null) {
                return false;
            }

            try {
                Object object = mEvaluator.evaluate(tmpExitDSL).value;
                if (object instanceof Number) {
                    Number number = (Number) object;
                    return number.intValue() == 1;
                } else if (object instanceof Boolean) {
                    return (Boolean) object;
                } else {
                    return false;
                }
            } catch (Throwable e) {
                LogUtils.e(FeatureCloudProxy.TAG, "dsl exception : " + e);
                return true;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PeriodConfig that = (PeriodConfig) o;
            return periodSeconds == that.periodSeconds &&
                    Objects.equals(keyList, that.keyList) &&
                    Objects.equals(enterDSL, that.enterDSL) &&
                    Objects.equals(exitDSL, that.exitDSL);
        }

        @Override
        public int hashCode() {
            return Objects.hash(keyList, periodSeconds, enterDSL, exitDSL);
        }
    }

    /**
     * Timer for one PeriodConfig. paramsList holds distinct event maps; the copy-on-write list
     * lets run remove entries while notify adds new ones.
     */
    public static class PeriodTask implements Runnable {
        Handler timer;
        PeriodConfig config;
        CopyOnWriteArrayList<Map<String, Object>> paramsList;

        public PeriodTask(PeriodConfig periodConfig) {
            this.config = periodConfig;
        }

        /**
         * Removes the pending tick message, which is what stops the loop.
         */
        private void cancel() {
            if (timer != null) {
                timer.removeCallbacks(this);
                timer.removeMessages(MSG_REQUEST_CLOUD_FEATURE);
            }
        }

        public void addParams(Map<String, Object> event) {
            if (paramsList == null) {
                paramsList = new CopyOnWriteArrayList<>();
            }
            if (event != null && event.size() > 0) {
                // Uses Map content equality, so an event with the same data delivered twice is
                // stored only once.
                if (!paramsList.contains(event)) {
                    paramsList.add(event);
                }
            }
        }

        @Override
        public void run() {
            if (config == null) {
                cancel();
                return;
            }
            // With no enter expression the timer stops at once.
            if (TextUtils.isEmpty(config.enterDSL)) {
                cancel();
                return;
            }
            // A "#" in enterDSL selects per-event mode: each stored event map supplies values for
            // the expressions. An empty list stops the timer.
            if (config.enterDSL.contains("#")) {
                if (paramsList == null || paramsList.size() <= 0) {
                    cancel();
                    return;
                } else {
                    // Walks backward so removing the current event leaves the lower indices
                    // unchanged. If the exit expression passes for every event, this tick empties
                    // the list and the next tick cancels.
                    for (int i = paramsList.size() - 1; i >= 0; i--) {
                        Map<String, Object> event = paramsList.get(i);
                        String enterDSL = config.enterDSL;
                        String exitDSL = config.exitDSL;
                        if (event != null && event.size() > 0) {
                            // The event's values are registered with the shared evaluator and
                            // substituted into both expressions. An empty event map leaves the raw
                            // expressions.
                            DSLUtil.registerDSLParams(event, mEvaluator);
                            enterDSL = DSLUtil.replacePlaceHolder(config.enterDSL, event);
                            exitDSL = DSLUtil.replacePlaceHolder(config.exitDSL, event);
                        }

                        if (config.exitDSLPass(exitDSL)) {
                            LogUtils.d(TAG, " timerTask exitDSL: " + exitDSL + " exitDSLPass cancel了" );
                            paramsList.remove(event);
                            continue;
                        }
                        if (config.enterDSLPass(enterDSL)) {
                            LogUtils.d(TAG, " timerTask enterDSL: " + enterDSL + "enterDSLPass了 ");
                            FeatureRequest.getCloudFeature(config.keyList, event, true);
                        }
                    }
                }
            } else {
                // Without "#" the expressions apply to the whole task: a passing exit stops the
                // timer, otherwise a passing enter sends one request with null params.
                if (config.exitDSLPass(config.exitDSL)) {
                    LogUtils.d(TAG, " timerTask exitDSL: " + config.exitDSL + " exitDSLPass cancel了" );
                    cancel();
                    return;
                }
                if (config.enterDSLPass(config.enterDSL)) {
                    LogUtils.d(TAG, " timerTask enterDSL: " + config.enterDSL + "enterDSLPass了 ");
                    FeatureRequest.getCloudFeature(config.keyList, null, true);
                }
            }
        }

        public void start() {
            // The handler is created once on the shared looper. Each tick schedules the next one
            // max(1000, periodSeconds*1000) ms ahead (30 s gives 30000 ms) and then runs the
            // check.
            if (timer == null) {
                timer = new Handler(mInternalThread.getLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        if (msg.what == MSG_REQUEST_CLOUD_FEATURE) {
                            // Scheduling before run lets a cancel inside run remove this
                            // just-queued tick and end the loop.
                            timer.sendEmptyMessageDelayed(MSG_REQUEST_CLOUD_FEATURE, Math.max(MIN_PERIOD, (config != null ? config.periodSeconds : 1) * 1000));
                            run();
                        }
                        return true;
                    }
                });
            }
            cancel();
            // The first tick is immediate, so the first check happens as soon as the task starts.
            timer.sendEmptyMessage(MSG_REQUEST_CLOUD_FEATURE);
        }
    }

    @Keep
    public interface CloudFeatureService {
        @POST("/iot/getCloudFeatures")
        @FormUrlEncoded
        Observable<BaseBanmaResponse<CloudFeatureResponse>> get(@Field("featureParam") String featureParam);
    }

    public static class FeatureCloudProxyHandler {
        /**
         * Built when getInstance first touches this holder; the event subscription and the thread
         * start happen then.
         */
        public static FeatureCloudProxy instance = new FeatureCloudProxy();

        private FeatureCloudProxyHandler() {
        }

    }
}
