/*
 * Measures how long user-visible responses take on native, MRN, Picasso, MSC and WebView pages and
 * reports each duration as a "metricx.response.duration" log. A start callback builds a
 * ResponseEvent, stores it in responseEventMap under a key made from its start time and type, and
 * schedules a timeout message under the same key. The matching end callback cancels that message,
 * removes the event and sets its duration. If the end never arrives, the background handler
 * reports the configured timeout instead. Page name, activity and fragment come from enterPage and
 * the fragment callbacks, and all reporting runs on the metrics background looper.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.CatchException;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.laggy.respond.model.ResponseEvent;
import com.meituan.metrics.laggy.respond.model.SingleRespondLaggyModel;
import com.meituan.metrics.sampler.FragmentMangerModel;
import com.meituan.metrics.sampler.MetricsFragmentMangerCallback;
import com.meituan.metrics.util.AppUtils;
import com.meituan.metrics.util.thread.ThreadManager;
import com.meituan.metrics.view.event.TouchRecord;
import com.meituan.metrics.view.event.TouchRecordManager;
import com.meituan.metrics.view.event.ViewMotionEventModel;
import com.meituan.metrics.window.callback.ActivityWindowTouchCallbackInterface;
import com.meituan.metrics.window.callback.MetricsActivityWindowCallbackManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Single process-wide monitor; every response start/end callback reads the shared page state held
 * in its fields.
 */
public final class ResponseDelayMonitor extends BaseResponseListener implements MetricsFragmentMangerCallback {

    /**
     * Global switch set by init; the enter-page callbacks return early while it is false.
     */
    private static boolean enable;
    /**
     * Delay in milliseconds before a pending response is reported as timed out, and also the
     * duration reported for it; 3000 until init overrides it.
     */
    private static int timeout = 3000;

    /**
     * Created eagerly, so the constructor's registration with FragmentMangerModel happens on class
     * load.
     */
    private static final ResponseDelayMonitor instance = new ResponseDelayMonitor();

    /**
     * Per-page gate for the start callbacks, from remote config for the current pageName; end
     * callbacks ignore it and depend only on what is in the map.
     */
    private boolean currentPageEnable;
    private String pageName = "";
    static String TAG = "RCF_R";
    /**
     * Weak references let the monitor read the current activity and fragment without keeping them
     * alive.
     */
    private WeakReference<Activity> activityWeakRef;
    private WeakReference<Object> currentFragmentRef;

    /**
     * Pending responses keyed by getStartTimeHash; an entry lives from its start callback until
     * its end, timeout, forced MSC end or onBackground.
     */
    private final Map<Integer, ResponseEvent> responseEventMap = new ConcurrentHashMap<>();
    /**
     * Page metadata keyed by the id given on page entry, looked up again by the same id on
     * response start to add tags.
     */
    private final Map<Integer, SingleRespondLaggyModel> mrnRespondLaggyModelMap = new ConcurrentHashMap<>();
    private final Map<Integer, SingleRespondLaggyModel> picassoRespondLaggyModelMap = new ConcurrentHashMap<>();

    /**
     * Timeout messages and report runnables share this handler, so both run on the metrics
     * background looper.
     */
    private final Handler responseBgHandler = new ResponseTimeoutHandler(ThreadManager.getInstance().getMetricsBgLooper());

    private final CatchException exception = new CatchException("ResponseDelayMonitor", 1, 60000L);

    private Object getFragment() {
        return currentFragmentRef != null ? currentFragmentRef.get() : null;
    }

    public static ResponseDelayMonitor getInstance() {
        return instance;
    }

    /**
     * Registers for fragment switch/show/hide callbacks so currentFragmentRef follows the visible
     * fragment.
     */
    private ResponseDelayMonitor() {
        FragmentMangerModel.getInstance().register(this);
    }

    /**
     * Only static state changes here, so settings reach the already-created instance.
     */
    public static void init(boolean enable, int timeout) {
        ResponseDelayMonitor.enable = enable;
        ResponseDelayMonitor.timeout = timeout;
    }

    @Override
    public boolean isEnable() {
        return enable;
    }

    @Override
    public void onEnterNativePage(Activity activity, int id) {
        if (!isEnable()) {
            return;
        }
        enterPage(activity);
    }

    @Override
    public void onEnterJsPage(int id, SingleRespondLaggyModel singleRespondLaggyModel) {
        if (!isEnable()) {
            return;
        }
        // Stored even when the page itself is disabled; entries are only cleared by onBackground.
        mrnRespondLaggyModelMap.put(id, singleRespondLaggyModel);
    }

    @Override
    public void onEnterPicassoJsPage(int id, SingleRespondLaggyModel singleRespondLaggyModel) {
        if (!isEnable()) {
            return;
        }
        picassoRespondLaggyModelMap.put(id, singleRespondLaggyModel);
    }

    @Override
    public void onJsResponseStart(int id, long startTime) {
        if (!currentPageEnable) {
            return;
        }
        // Type 3 gives MRN keys their own offset, so onJsResponseEnd must pass the same type to
        // find the event.
        int startTimeHash = getStartTimeHash(startTime, 3);
        // Captures the page name, activity and fragment current at start time, not at end time.
        ResponseEvent responseEvent = new ResponseEvent(startTime, pageName, "mrn", activityWeakRef != null ? activityWeakRef.get() : null, getFragment(), "response", "js");
        SingleRespondLaggyModel singleRespondLaggyModel = mrnRespondLaggyModelMap.get(id);
        setOptionTags(responseEvent);
        // MRN keys are added after setOptionTags, on top of any custom page tags.
        if (singleRespondLaggyModel != null) {
            if (responseEvent.optionTags == null) {
                responseEvent.optionTags = new HashMap<>();
            }
            responseEvent.optionTags.put("mrn_name", singleRespondLaggyModel.getBundleName());
            responseEvent.optionTags.put("mrn_biz", singleRespondLaggyModel.getBiz());
            responseEvent.optionTags.put("mrn_component", singleRespondLaggyModel.getComponentName());
            responseEvent.optionTags.put("mrn_bundle_version", singleRespondLaggyModel.getBundleVersion());
        }
        // A second start with the same start time and type replaces the earlier pending event
        // under the same key.
        responseEventMap.put(startTimeHash, responseEvent);
        sendTimeoutMsg(startTimeHash);
    }

    @Override
    public void onJsResponseEnd(int id, long startTime) {
        int startTimeHash = getStartTimeHash(startTime, 3);
        // Cancelling first stops the timeout from firing after the real end has been handled.
        removeTimeoutMsg(startTimeHash);
        ResponseEvent remove = responseEventMap.remove(startTimeHash);
        if (remove == null) {
            return;
        }
        // Duration is measured against SystemClock.uptimeMillis(), so startTime must use the same
        // uptime clock.
        remove.responseTime = SystemClock.uptimeMillis() - remove.startTime;
        reportResponseAsync(remove);
    }

    @Override
    public void onPicassoJsResponseStart(int id, long startTime) {
        if (!currentPageEnable) {
            return;
        }
        // Type 4 separates Picasso keys from MRN keys that share the same start time.
        int startTimeHash = getStartTimeHash(startTime, 4);
        ResponseEvent responseEvent = new ResponseEvent(startTime, pageName, "picasso", activityWeakRef != null ? activityWeakRef.get() : null, getFragment(), "response", "js");
        setOptionTags(responseEvent);
        SingleRespondLaggyModel singleRespondLaggyModel = picassoRespondLaggyModelMap.get(id);
        if (singleRespondLaggyModel != null) {
            if (responseEvent.optionTags == null) {
                responseEvent.optionTags = new HashMap<>();
            }
            responseEvent.optionTags.put("picassoId", singleRespondLaggyModel.getPicassoId());
            responseEvent.optionTags.put("jsVersion", singleRespondLaggyModel.getJsVersion());
            responseEvent.optionTags.put("divaVersion", singleRespondLaggyModel.getDivaVersion());
        }
        responseEventMap.put(startTimeHash, responseEvent);
        sendTimeoutMsg(startTimeHash);
    }

    @Override
    public void onPicassoJsResponseEnd(int id, long startTime) {
        int startTimeHash = getStartTimeHash(startTime, 4);
        removeTimeoutMsg(startTimeHash);
        ResponseEvent remove = responseEventMap.remove(startTimeHash);
        if (remove == null) {
            return;
        }
        remove.responseTime = SystemClock.uptimeMillis() - remove.startTime;
        reportResponseAsync(remove);
    }

    @Override
    public void onMscResponseStart(String techStack, long startTime) {
        if (!currentPageEnable) {
            return;
        }
        int startTimeHash = getStartTimeHash(startTime, 5);
        // The tech stack comes from the caller instead of a fixed value like the other start
        // callbacks.
        ResponseEvent responseEvent = new ResponseEvent(startTime, pageName, techStack, activityWeakRef != null ? activityWeakRef.get() : null, getFragment(), "response", "js");
        // Marks the event so onAllMscResponseEnd can find it among the other pending events.
        responseEvent.isMSC = true;
        setOptionTags(responseEvent);
        responseEventMap.put(startTimeHash, responseEvent);
        sendTimeoutMsg(startTimeHash);
    }

    @Override
    public void onMscResponseEnd(long startTime, long responseEndTime, Map<String, Object> optionTags) {
        // Long.MAX_VALUE ends every pending MSC response at once
        if (startTime == Long.MAX_VALUE) {
            onAllMscResponseEnd(responseEndTime, optionTags);
            return;
        }
        // Type 5 must match onMscResponseStart and the key rebuilt in onAllMscResponseEnd.
        int startTimeHash = getStartTimeHash(startTime, 5);
        removeTimeoutMsg(startTimeHash);
        ResponseEvent remove = responseEventMap.remove(startTimeHash);
        if (remove == null) {
            return;
        }
        // Caller tags are merged over the page's custom tags, so keys that appear in both take the
        // caller's value.
        if (optionTags != null) {
            if (remove.optionTags == null) {
                remove.optionTags = new HashMap<>();
            }
            remove.optionTags.putAll(optionTags);
        }
        // Unlike the other end callbacks, the caller supplies the end time, which must share the
        // start time's clock.
        remove.responseTime = responseEndTime - remove.startTime;
        reportResponseAsync(remove);
    }

    private void onAllMscResponseEnd(long responseEndTime, Map<String, Object> optionTags) {
        // The map's iterator allows removal while looping, so each matching event is taken out
        // before it is reported.
        Iterator<Map.Entry<Integer, ResponseEvent>> iterator = responseEventMap.entrySet().iterator();
        while (iterator.hasNext()) {
            ResponseEvent responseEvent = iterator.next().getValue();
            // Only MSC events are force-ended; native, MRN and Picasso entries remain pending with
            // their timeouts.
            if (responseEvent.isMSC) {
                iterator.remove();
                // remove timeout task
                removeTimeoutMsg(getStartTimeHash(responseEvent.startTime, 5));
                if (responseEvent.optionTags == null) {
                    responseEvent.optionTags = new HashMap<>();
                }
                if (optionTags != null) {
                    responseEvent.optionTags.putAll(optionTags);
                }
                // Flags the duration as cut short by a bulk end rather than a matching end for
                // that start.
                responseEvent.optionTags.put("mscForceEnd", true);
                responseEvent.responseTime = responseEndTime - responseEvent.startTime;
                reportResponseAsync(responseEvent);
            }
        }
    }

    @Override
    public void onNativeResponseStart(int id, long startTime) {
        XLog.d("RCF_R", "onNativeResponseStart", "activityHash:", id, "startTime:", startTime, "currentPageEnable:", currentPageEnable);
        // Logged before the check so starts on disabled pages still show in debug output.
        if (!currentPageEnable) {
            return;
        }
        // Type 6 is the native offset; onNativeResponseEnd rebuilds the key with the same type.
        int startTimeHash = getStartTimeHash(startTime, 6);
        ResponseEvent responseEvent = new ResponseEvent(startTime, pageName, "native", activityWeakRef != null ? activityWeakRef.get() : null, getFragment(), "response", "native");
        setOptionTags(responseEvent);
        responseEventMap.put(startTimeHash, responseEvent);
        sendTimeoutMsg(startTimeHash);
    }


    @Override
    public void onNativeResponseEnd(int id, long startTime) {
        XLog.d("RCF_R", "onNativeResponseEnd activityHash:", id, "startTime:", startTime);
        int startTimeHash = getStartTimeHash(startTime, 6);
        removeTimeoutMsg(startTimeHash);
        ResponseEvent remove = responseEventMap.remove(startTimeHash);
        if (remove == null) {
            return;
        }
        remove.responseTime = SystemClock.uptimeMillis() - remove.startTime;
        reportResponseAsync(remove);
    }


    public void enterPage(Activity activity) {
        // The name provider is tried first; if it gives an empty name, the page stays disabled
        // until a touch resolves the name.
        pageName = AppUtils.getPageNameFromNameProvider(activity, activity.getClass().getName());
        if (TextUtils.isEmpty(pageName)) {
            // Disables starts right away so responses before the first touch are not attributed to
            // an unnamed page.
            currentPageEnable = false;
            // resolve the page name lazily on the first touch
            MetricsActivityWindowCallbackManager.getInstance().registerWindowCallback(activity, new ActivityWindowTouchCallbackInterface() {
                @Override
                public void dispatchTouchEvent(@Nullable Activity activity, MotionEvent motionEvent) {
                    if (!TextUtils.isEmpty(pageName)) {
                        return;
                    }
                    pageName = AppUtils.getPageName(activity, activity.getClass().getName());
                    currentPageEnable = MetricsRemoteConfigManager.getInstance().isResponseEnable(pageName);
                    XLog.d(TAG, "ResponseDelayMonitor.dispatchTouchEvent", pageName, currentPageEnable);
                }
            });
        } else {
            currentPageEnable = MetricsRemoteConfigManager.getInstance().isResponseEnable(pageName);
            XLog.d(TAG, "enterPage", pageName, currentPageEnable);
        }
        // Stored for both branches so later events can read the activity even while the name is
        // still unresolved.
        activityWeakRef = new WeakReference<>(activity);
    }

    @Override
    public void switchToFragment(Activity activity, Object o, Object o1) {
        // Only the third argument, the fragment being switched to, is kept; the others are
        // ignored.
        currentFragmentRef = new WeakReference<>(o1);
    }

    @Override
    public void showFragment(Activity activity, Object o, Object o1) {
        currentFragmentRef = new WeakReference<>(o1);
    }

    @Override
    public void hideFragment(Activity activity, Object o) {
        // Clearing the reference means later events carry no fragment until another one is shown.
        currentFragmentRef = null;
    }

    public void onBackground() {
        // Drops pending events; their queued timeout messages still fire but find nothing in the
        // map and report nothing.
        responseEventMap.clear();
        mrnRespondLaggyModelMap.clear();
        picassoRespondLaggyModelMap.clear();
    }

    private void setOptionTags(ResponseEvent responseEvent) {
        // Custom tags come from the current activity and fragment under the "response" scope.
        Activity activity = activityWeakRef != null ? activityWeakRef.get() : null;
        Object fragment = getFragment();
        Map<String, Object> fragmentOrActivity = AppUtils.getCustomTagsFromFragmentOrActivity(activity, fragment, "response");
        // An empty or null result leaves optionTags untouched rather than replacing it with an
        // empty map.
        if (fragmentOrActivity != null && fragmentOrActivity.size() > 0) {
            responseEvent.optionTags = fragmentOrActivity;
        }
    }

    // low 30 bits of the start time plus a per-type offset, used as message "what" and map key
    private int getStartTimeHash(long startTime, int type) {
        // The offset is 1 << type << 10, so types 3, 4, 5 and 6 add 8192, 16384, 32768 and 65536.
        // A native start at 5000 ms gives 5000 + 65536 = 70536. The 30-bit mask keeps the sum
        // within int range.
        return (int) (startTime & 0x3FFFFFFF) + (1 << type << 10);
    }

    private void reportResponseAsync(final ResponseEvent remove) {
        // Null events and events rejected by isValid are dropped before anything is queued.
        if (remove == null || !remove.isValid()) {
            return;
        }
        // Reporting runs on the background looper, after any earlier timeout or report already
        // queued there.
        responseBgHandler.post(new Runnable() {
            @Override
            public void run() {
                XLog.d("RCF_R", "report R event", remove);
                // Interceptors see the event before the tags are built.
                Metrics.getInstance().getInterceptorChain().onNewEvent(remove);
                Map<String, Object> tags = null;
                // The option tags are copied into a new map; if copying throws, the error is
                // reported with the event's fields and an empty map is used.
                try {
                    if (remove.optionTags == null) {
                        tags = new HashMap<>();
                    } else {
                        tags = new HashMap<>(remove.optionTags);
                    }
                } catch (Throwable throwable) {
                    reportException(throwable, remove);
                    tags = null;
                }
                if (tags == null) {
                    tags = new HashMap<>();
                }

                // Standard tags are put after the option tags, so they override custom keys with
                // the same name.
                tags.put("techStack", remove.techStack);
                tags.put("pageName", remove.pageName);
                tags.put("gatherSource", remove.gatherSource);
                tags.put("pageBundle", remove.pageBundle);
                tags.put("pageNickname", remove.pageNickname);
                tags.put("renderType", remove.renderType);

                // FFP tags use the activity held at report time, which may differ from the event's
                // activity if the page changed meanwhile.
                final Map<String, Object> ffpTags = AppUtils.getFFPTags(activityWeakRef != null ? activityWeakRef.get() : null);
                if (ffpTags != null) {
                    tags.putAll(ffpTags);
                }
                // Reference info is looked up by the event's currentTime, which only
                // onWebViewPageReport sets in this code.
                final Map<String, Object> ffpRefInfo = AppUtils.getFFPRefInfo(remove.currentTime);
                if (ffpRefInfo != null) {
                    tags.putAll(ffpRefInfo);
                }
                // The business module tag is added only when remote config allows it for this page
                // nickname.
                if (MetricsRemoteConfigManager.getInstance().rfBizModuleEnable(remove.pageNickname)) {
                    tags.put("biz_module", ViewMotionEventModel.getInstance().getResponseBizModuleTag());
                }
                // Touch info is added only when the view JSON is non-empty; touchType is then
                // "move" or "click" from the latest touch record.
                if (MetricsRemoteConfigManager.getInstance().enableViewTouchInfo()) {
                    JSONObject responseViewJson = ViewMotionEventModel.getInstance().getResponseViewJson();
                    if (responseViewJson != null && responseViewJson.length() > 0) {
                        tags.put("touchInfo", responseViewJson);
                        TouchRecord touchRecord = TouchRecordManager.getInstance().getTouchRecord();

                        if (touchRecord != null) {
                            tags.put("touchType", touchRecord.hashMove ? "move" : "click");
                        }
                    }
                }

                // Written every time, including events that never set sr.
                tags.put("$sr", remove.sr);

                // Raw JS tags go in last, so for "knb" pages they can override any earlier tag.
                if ("knb".equals(remove.techStack) && MetricsRemoteConfigManager.getInstance().knbTags()) {
                    if (remove.jsTags != null) {
                        tags.putAll(remove.jsTags);
                    }
                }
                // The event's duration is the log value; the tags are attached as optional data.
                Log.Builder logBuilder = new Log.Builder("")
                        .value(remove.responseTime)
                        .tag("metricx.response.duration")
                        .reportChannel("m0")
                        .lv4LocalStatus(true);
                logBuilder.optional(tags);
                XLog.d("RCF_R", "report R tags", tags);
                Babel.log(logBuilder.build());
                // In debug builds the finished event is also passed to the RCF interceptor chain.
                if (Metrics.debug) {
                    Metrics.getInstance().getMetricsRcfInterceptorChain().onReportEvent(remove);
                }
            }
        });
    }

    private void sendTimeoutMsg(int startTimeHash) {
        // The message's what holds the start-time hash, which the handler later uses as the map
        // key.
        Message obtain = Message.obtain(responseBgHandler);
        obtain.what = startTimeHash;
        XLog.d("RCF_R", "sendTimeoutMsg");
        // Messages are matched by what alone, so removeTimeoutMsg cancels every queued message
        // with that hash.
        responseBgHandler.sendMessageDelayed(obtain, timeout);
    }

    private void removeTimeoutMsg(int startTimeHash) {
        XLog.d("RCF_R", "removeTimeoutMsg startTimeHash:", startTimeHash);
        responseBgHandler.removeMessages(startTimeHash);
    }

    @Override
    public void onWebViewPageReport(long responseTime, String pageNickname, String techStack, Map<String, Object> jsTags) {
        // WebView durations arrive already measured, so the event skips the map and the timeout
        // and is reported at once, without checking enable or currentPageEnable.
        ResponseEvent responseEvent = new ResponseEvent();
        responseEvent.responseTime = responseTime;
        responseEvent.techStack = techStack;
        responseEvent.pageNickname = pageNickname;

        if (jsTags != null) {
            // For "knb" with knbTags enabled, the whole JS map is kept and merged at report time;
            // otherwise only the fields below are read.
            if ("knb".equals(techStack) && MetricsRemoteConfigManager.getInstance().knbTags()) {
                responseEvent.jsTags = jsTags;
            } else {
                // Each field is used only if it has the expected type; other values are silently
                // ignored.
                Object gatherSource = jsTags.get("gatherSource");
                Object renderType = jsTags.get("renderType");
                Object fps = jsTags.get("$sr");
                Object currentTime = jsTags.get("current_Time");
                if (gatherSource instanceof String) {
                    responseEvent.gatherSource = (String) gatherSource;
                }
                if (renderType instanceof String) {
                    responseEvent.renderType = (String) renderType;
                }
                if (fps instanceof Float) {
                    responseEvent.sr = (Float) fps;
                }
                // current_Time must be a Float and is truncated to long; a Double or Long leaves
                // currentTime unset.
                if (currentTime instanceof Float) {
                    Float f = (Float) currentTime;
                    responseEvent.currentTime = f.longValue();
                }
            }
        }

        // Goes through the same isValid check and tag building as the measured responses.
        reportResponseAsync(responseEvent);
    }

    private void reportResponseTimeout(int what) {
        // Returns without reporting if the end callback, a forced MSC end or onBackground already
        // removed the event.
        ResponseEvent remove = responseEventMap.remove(what);
        if (remove == null) {
            return;
        }
        // timeout
        remove.responseTime = timeout;
        reportResponseAsync(remove);
    }

    public static class ResponseTimeoutHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            XLog.d(TAG, "ResponseTimeoutHandler", msg.what);
            ResponseDelayMonitor.getInstance().reportResponseTimeout(msg.what);
        }

        private ResponseTimeoutHandler(Looper looper) {
            super(looper);
        }
    }


    public void reportException(Throwable throwable, ResponseEvent responseEvent) {
        // Tag values are converted to strings, so the numeric responseTime is sent as text.
        HashMap<String, String> tags = new HashMap<>();
        tags.put("pageName", responseEvent.pageName);
        tags.put("techStack", responseEvent.techStack);
        tags.put("responseTime", String.valueOf(responseEvent.responseTime));
        tags.put("gatherSource", responseEvent.gatherSource);
        tags.put("pageBundle", responseEvent.pageBundle);
        tags.put("pageNickname", responseEvent.pageNickname);
        exception.reportException(throwable, tags);
    }
}
