/*
 * Samples and reports background-termination data, and turns incoming intents into scene entries.
 * The singleton is set up by init, which stores the Callback and creates a single-thread
 * scheduler. Then start checks the callback, its enable flag and the API level, reads the
 * component-to-scene map and subscribes to MetricsRuntime intent changes. Each intent change
 * resolves a component key and, if the map has it, enters that scene in StateChangeMonitor.
 * scheduleReport sends a JSON payload through Babel one second later on the scheduler thread.
 */
package com.meituan.metrics;

import android.content.ComponentName;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.support.v4.media.RandomAndTextSteps;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.common.BgExceptionManager;
import com.meituan.metrics.common.StateChangeMonitor;
import com.meituan.metrics.common.StateKey;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BgExceptionReporter {
    private static final String TAG = "Metrics.BgExp";
    private static final String BABEL_REPORT_TAG = "backgroud_termination_exception";
    private static final BgExceptionReporter instance = new BgExceptionReporter();
    private ScheduledExecutorService executorService;
    /**
     * Set only at the end of a successful start, so enterScene and exitScene calls are dropped
     * until monitoring is running.
     */
    private boolean isStart;
    private Callback callback;
    /**
     * Maps a component key, built in handleExceptionActivity, to the scene name entered when that
     * component arrives; it is read once in start and stays null before that.
     */
    private JSONObject bg_exception_activity_map;
    private BgExceptionReporter() {

    }

    public static BgExceptionReporter instance() {
        return instance;
    }

    public interface Callback {
        boolean enable();

        JSONObject loadConfigJson();

        int threshold();

        int sample();

        int pageListSaveNum();

        JSONObject bgExceptionActivityMap();
    }

    public int getPageListSaveNum() {
        return callback.pageListSaveNum();
    }

    public int threshold() {
        return callback.threshold();
    }

    /**
     * False when init was never called, which also keeps scheduleReport from touching the
     * scheduler before init creates it; otherwise one randomBelow(100) draw is compared with
     * sample() on every call.
     */
    private boolean needReport() {
        //小于采样值时上报
        return callback != null && RandomAndTextSteps.randomBelow(100) < callback.sample();
    }

    /**
     * Manual scenes get StateKey.MANUAL_PREFIX, which keeps them apart from scene names taken from
     * the activity map, since those are entered unprefixed.
     */
    public void enterScene(String scene) {
        if (isStart) {
            String value = StateKey.MANUAL_PREFIX + scene;
            StateChangeMonitor.instance().onEnterScene(value);
        }
    }

    public void exitScene(String scene) {
        if (isStart) {
            String value = StateKey.MANUAL_PREFIX + scene;
            StateChangeMonitor.instance().onExitScene(value);
        }
    }

    /**
     * Must run before start and scheduleReport; calling it again replaces the callback and creates
     * another scheduler.
     */
    public void init(Callback callback) {
        this.callback = callback;

        executorService = Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task");
    }

    public void start() {
        if (callback == null) {
            XLog.d(TAG, "callback is null, return!");
            return;
        }

        if (!callback.enable()) {
            XLog.d(TAG, "not enable, return.");
            return;
        }

        // Monitoring runs only on API level R and above; below it BgExceptionManager is never
        // initialized and isStart stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            XLog.d(TAG, "< android R, return.");
            return;
        }

        XLog.d(TAG, "start background exception monitor");
        BgExceptionManager.instance().init();
        bg_exception_activity_map = callback.bgExceptionActivityMap();

        MetricsRuntime.instance().addIntentChangeListener(new MetricsRuntime.IntentChangeListener() {
            @Override
            public void onIntentChange(MetricsRuntime.IntentState state) {
                XLog.df(TAG, "IntentState: %s", state);
                BgExceptionReporter.this.handleExceptionActivity(state);
            }
        });
        // Set last, after the map is loaded and the listener is registered, so scene calls never
        // run against a half-started monitor.
        isStart = true;
    }

    public interface ReportCallback {
        /**
         * 上报前调用，可以修改上报数据信息，比如删除、增加字段
         *
         * @param jsonObject 上报数据
         */
        public void beforeReport(JSONObject jsonObject);
    }

    public JSONObject loadConfigJson() {
        return callback != null ? callback.loadConfigJson() : null;
    }

    public void scheduleReport(JSONObject jsonObject, ReportCallback callback) {
        scheduleReport(BABEL_REPORT_TAG, jsonObject, callback);
    }

    /**
     * Sampling is decided at call time, not when the task fires; a call that is sampled out
     * schedules nothing.
     */
    public void scheduleReport(final String tag, final JSONObject jsonObject, final ReportCallback callback) {
        if (!needReport()) {
            return;
        }

        executorService.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // The hook runs on the scheduler thread just before serialization, so fields
                    // it adds or removes show up in the sent report.
                    if (callback != null) {
                        callback.beforeReport(jsonObject);
                    }

                    String report = jsonObject.toString();
                    Type type = new TypeToken<Map<String, Object>>() {
                    }.getType();
                    // Gson turns the JSON text into a Map because the log builder takes the extra
                    // fields as a map.
                    Map<String, Object> reportMap = new Gson().fromJson(report, type);
                    Log.Builder builder = new Log.Builder("");
                    builder.tag(tag);
                    builder.lv4LocalStatus(true);
                    builder.optional(reportMap);
                    builder.generalChannelStatus(true);
                    Babel.log(builder.build());

                    XLog.df(TAG, "report success: %s", report);
                } catch (Throwable e) {
                    XLog.d(TAG, "report exception " + e.getMessage());
                }
            }
        }, 1, TimeUnit.SECONDS);

    }

    private void handleExceptionActivity(MetricsRuntime.IntentState intentState) {
        if (intentState == MetricsRuntime.IntentState.UNKNOWN) {
            XLog.d(TAG, "IntentState is UNKNOWN, return!");
            return;
        }

        Intent intent = MetricsRuntime.instance().getIntent();
        if (intent == null) {
            XLog.d(TAG, "intent is null, return!");
            return;
        }
        ComponentName componentName = intent.getComponent();

        String componentKey;
        // With an explicit component the key is its flattened package/class form. For one specific
        // entry component the _wxapi_command_type extra is appended, so a command of 1 gives the
        // key plus _1. A missing extra clears the key, and nothing is entered; with no extras at
        // all the plain name is kept.
        if (componentName != null) {
            componentKey = componentName.flattenToString();
            if ("com.tencent.mm/com.tencent.mm.plugin.base.stub.WXEntryActivity".equals(componentKey)) {
                BaseBundle extras = intent.getExtras();

                if (extras != null) {
                    Object commandType = extras.get("_wxapi_command_type");
                    if (commandType != null) {
                        String commandValue = String.valueOf((Integer) commandType);
                        XLog.df(TAG, "WXEntryActivity _wxapi_command_type: %s (Type: %s)",
                                commandValue,
                                commandType.getClass().getSimpleName());
                        componentKey = componentKey + "_" + commandValue;
                    } else {
                        componentKey = null;
                    }
                }
            }
        } else {
            componentKey = intent.getDataString();

            if (!TextUtils.isEmpty(componentKey)) {
                int start = componentKey.indexOf("://");

                if (start != -1) {
                    int end = componentKey.indexOf("/", start + 3);
                    if (end != -1) {
                        componentKey = componentKey.substring(0, end + 1);
                    }
                }
            }
        }

        if (TextUtils.isEmpty(componentKey)) {
            return;
        }

        XLog.df(TAG, "fullComponentName：%s", componentKey);

        // Components missing from the map are ignored; a JSONException from the lookup is
        // swallowed, so that intent just enters no scene.
        if (bg_exception_activity_map != null && bg_exception_activity_map.has(componentKey)) {
            try {
                String valueKey = bg_exception_activity_map.getString(componentKey);
                XLog.df(TAG, "Found in bg_exception_activity_map: %s",
                        componentKey + " -> " + valueKey);
                StateChangeMonitor.instance().onEnterScene(valueKey);
            } catch (JSONException e) {
                // ignore
            }
        }
    }

}
