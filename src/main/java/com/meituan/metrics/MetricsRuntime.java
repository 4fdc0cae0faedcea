/*
 * Process-wide singleton that holds metrics runtime state: the Application and callback supplied
 * once through init, the launching intent and its state, business tags, and a bounded log of
 * configuration changes. Until init succeeds, application() returns null and startPlugin consults
 * a default RuntimeCallback instance instead of the caller's callback. Intent state changes are
 * pushed synchronously to registered listeners on the caller's thread. notifyChange stores change
 * records as JSON under changeReleaseLock, and getChangeRelease later groups them by type into a
 * single JSON string.
 */
package com.meituan.metrics;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.instrumentation.UrlTrackerInstrumentation;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetricsRuntime implements MetricsChangeRelease {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Module {
    }

    /**
     * Values that go with the source-only Module annotation, which has no members and is dropped
     * at compile time.
     */
    public static final String Module_ANR = "anr", Module_CRASH = "crash", Module_KOOM = "koom";

    /**
     * Maximum number of change records kept; once an add pushes the list past it, the oldest
     * record is dropped.
     */
    private static final int CHANGE_SIZE_LIMIT = 50;

    public enum IntentState {
        UNKNOWN, PENDING, START
    }

    /**
     * volatile so that the double-checked locking in instance() never hands out a reference to a
     * partly constructed object.
     */
    private static volatile MetricsRuntime sInstance;
    private Application app;
    private Intent intent;
    /**
     * Placeholder used until init replaces it, so callback() and startPlugin do not meet a null
     * callback before init.
     */
    private IRuntimeCallback runtimeCallback = new RuntimeCallback() {
    };

    /**
     * Filled by attachBizTag; getBizTags returns this same map, not a copy.
     */
    private HashMap<String, String> bizTags = new HashMap<>();

    /**
     * volatile so a state set on one thread is seen by getIntentState on another.
     */
    private volatile IntentState intentState = IntentState.UNKNOWN;
    private ConcurrentLinkedQueue<IntentChangeListener> intentChangeListeners = new ConcurrentLinkedQueue<>();
    private static volatile String TAG = "MetricsRuntime";
    private final LinkedList<JSONObject> changeList = new LinkedList<>();
    private final Object changeReleaseLock = new Object();
    /**
     * hasInit makes init take effect once; hasSave caches the launch state for the rest of the
     * process.
     */
    private boolean hasInit;
    private boolean hasSave;
    private String appFirstLaunchState;

    public static MetricsRuntime instance() {
        if (sInstance == null) {
            synchronized (MetricsRuntime.class) {
                if (sInstance == null) {
                    sInstance = new MetricsRuntime();
                    return sInstance;
                }
            }
        }
        return sInstance;
    }

    private MetricsRuntime() {

    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public Application application() {
        // Only prints a warning; the possibly null app is still returned.
        if (!hasInit || app == null) {
            System.out.println("MetricsRuntime Must Init Before application() Is Called!");
        }
        return app;
    }

    /**
     * Repeat calls after a success are ignored. A call with a null argument leaves the runtime
     * uninitialised, so a later call can still succeed. The URL tracking instrumentation is
     * registered before hasInit is set.
     */
    public void init(Application application, IRuntimeCallback callback) {
        // 多次init处理
        if (hasInit) {
            return;
        }
        if (application == null || callback == null) {
            System.out.println("app == null or callback == null, MetricsRuntime Init Failed!");
            return;
        }
        this.app = application;
        this.runtimeCallback = callback;
        ArbiterHook.addMTInstrumentation(UrlTrackerInstrumentation.getInstance());
        hasInit = true;
    }

    public IRuntimeCallback callback() {
        return runtimeCallback;
    }

    /**
     * Compares the installed versionCode with the one saved in default SharedPreferences. For
     * example, saved 120 and current 125 gives FIRST_TIME_UPGRADE; a missing value (read as -1)
     * gives FIRST_TIME_INSTALL; a lower current code gives FIRST_TIME_DEGRADE. The current code is
     * then saved, so the next process sees NORMAL. Within this process the first result is cached.
     * If the package lookup fails, the state stays NORMAL and nothing is saved.
     */
    public String getAppFirstLaunchState(Context context) {
        if (hasSave) {
            return appFirstLaunchState;
        }
        appFirstLaunchState = "NORMAL";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            final SharedPreferences defaultSharedPre = PreferenceManager.getDefaultSharedPreferences(context);
            int oldVersionCode  = defaultSharedPre.getInt("versionCode", -1);
            if (oldVersionCode == -1) {
                appFirstLaunchState = "FIRST_TIME_INSTALL";
            } else if (versionCode == oldVersionCode) {
                appFirstLaunchState = "NORMAL";
            } else if (versionCode > oldVersionCode) {
                appFirstLaunchState = "FIRST_TIME_UPGRADE";
            } else {
                appFirstLaunchState = "FIRST_TIME_DEGRADE";
            }
            // commit writes synchronously, so the new code is on disk before the method returns.
            defaultSharedPre.edit().putInt("versionCode", versionCode).commit();
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        hasSave = true;
        return appFirstLaunchState;
    }

    public IntentState getIntentState() {
        return intentState;
    }

    /**
     * Listeners are notified even when the new state equals the old one.
     */
    public void setIntentState(IntentState intentState) {
        this.intentState = intentState;
        notifyIntentChange(intentState);
    }

    public void addIntentChangeListener(MetricsRuntime.IntentChangeListener intentChangeListener) {
        if (intentChangeListener != null) {
            intentChangeListeners.add(intentChangeListener);
        }
    }

    public void notifyIntentChange(IntentState intentState) {
        // An exception thrown by a listener propagates to the caller and skips the listeners after
        // it.
        for (IntentChangeListener listener : intentChangeListeners) {
            listener.onIntentChange(intentState);
        }
    }

    @Override
    public void notifyChange(ChangeType type, String name, String version, Map<String, String> extra) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type.name());
            jsonObject.put("name", name == null ? "" : name);
            jsonObject.put("version", version == null ? "" : version);
            jsonObject.put("time", TimeUtil.formatDateTime(System.currentTimeMillis()));
            if (extra != null && !extra.isEmpty()) {
                String extraStr = new Gson().toJson(extra);
                int length = 128;
                if (extraStr != null) {
                    jsonObject.put("extra", extraStr.length() > length ? extraStr.substring(0, length) : extraStr);
                }
            }
            synchronized (changeReleaseLock) {
                changeList.addLast(jsonObject);
                // FIFO eviction: adding the 51st record removes the oldest one, keeping 50.
                if (changeList.size() > CHANGE_SIZE_LIMIT) {
                    changeList.removeFirst();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Loads configName by reflection and creates it with its no-arg constructor. Any failure to
     * load, instantiate or cast it to the config type is swallowed and yields false.
     */
    public boolean startPlugin(IMetricsPlugin plugin, String configName) {
        try {
            Class<? extends IMetricsPluginConfig> metricsPluginConfigClass = (Class<? extends IMetricsPluginConfig>) Class.forName(configName);
            IMetricsPluginConfig config = metricsPluginConfigClass.newInstance();
            return startPlugin(plugin, config);
        } catch (Throwable ignore) {

        }
        return false;
    }

    /**
     * Starts the plugin only if the callback supplies a filter that accepts it. A custom config
     * mapped to this plugin by the callback takes priority over the config passed in. Returns
     * whatever start() reports. Exceptions are logged and give false; Errors are not caught here.
     */
    public boolean startPlugin(IMetricsPlugin plugin, IMetricsPluginConfig config) {
        if (plugin == null || config == null) {
            return false;
        }
        if (runtimeCallback.getMetricsPluginFilter() == null || !runtimeCallback.getMetricsPluginFilter().accept(plugin)) {
            return false;
        }
        try {
            boolean startSuccess;
            if (runtimeCallback.customConfig() != null && runtimeCallback.customConfig().get(plugin)!=null) {
                IMetricsPluginConfig customConfig = runtimeCallback.customConfig().get(plugin);
                startSuccess = plugin.init(customConfig.init()).start();
            } else {
                startSuccess = plugin.init(config.init()).start();
            }

            return startSuccess;
        } catch (Exception ignore) {
            XLog.e(TAG, "Failed to start plugin");
        }
        return false;
    }

    /**
     * Each option key is prefixed with the tag id. For example, id "order" with option step=pay is
     * stored as "bizTag-order-step"=pay. Later calls overwrite equal keys, and a null id becomes
     * the text "null" in the key.
     */
    public void attachBizTag(String bizTagId, HashMap<String, String> bizTagOptions) {
        if (bizTagOptions == null || bizTagOptions.isEmpty()) {
            return;
        }
        HashMap<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> options : bizTagOptions.entrySet()) {
            result.put(new StringBuilder().append("bizTag-").append(bizTagId).append("-").append(options.getKey()).toString(), options.getValue());
        }
        bizTags.putAll(result);
    }

    public HashMap<String, String> getBizTags() {
        return bizTags;
    }

    @Override
    public String getChangeRelease() {
        synchronized (changeReleaseLock) {
            JSONObject result = new JSONObject();
            try {
                JSONArray abTest = new JSONArray();
                JSONArray diva = new JSONArray();
                JSONArray horn = new JSONArray();
                for (JSONObject change : changeList) {
                    // Works on a copy made through a string round trip, so removing "type" below
                    // does not alter the stored record.
                    change = new JSONObject(change.toString());
                    String type = change.optString("type", "");
                    JSONArray typeSpecific = null;
                    if (ChangeType.Horn.name().equals(type)) {
                        typeSpecific = horn;
                    } else if (ChangeType.Diva.name().equals(type)) {
                        typeSpecific = diva;
                    } else if (ChangeType.AbTest.name().equals(type)) {
                        typeSpecific = abTest;
                    }
                    change.remove("type");
                    if (typeSpecific != null) {
                        typeSpecific.put(change);
                    }
                }
                if (horn.length() > 0) {
                    result.put("horn", horn);
                }
                if (diva.length() > 0) {
                    result.put("diva", diva);
                }
                if (abTest.length() > 0) {
                    result.put("ABTest", abTest);
                }
            } catch (Throwable ignore) {

            }
            return result.toString();
        }
    }

    public interface IntentChangeListener {
        void onIntentChange(MetricsRuntime.IntentState intentState);
    }
}
