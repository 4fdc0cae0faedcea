/*
 * Runs one shared worker bundle in its own JS engine on a dedicated HandlerThread. A caller first
 * runs asyncLoadBundle, which creates the timing record and asks the bundle manager for the
 * bundle. It then passes the bundle to start, which starts the thread and, on it, builds the
 * bridge and JS context, executes the byte code and drains requests that arrived earlier. Worker
 * requests arrive through on as EventTask runs, and events go out through sendEvent only for names
 * in the subscribed set. destory unregisters the service and tears the engine down on the JS
 * thread before that thread quits.
 */
package com.sankuai.waimai.machpro.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.model.data.JsErrorInfo;
import com.sankuai.waimai.machpro.EventListener2;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPBridge;
import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.daltavo.debug.MPDebugReporter;
import com.sankuai.waimai.machpro.instance.MPLifecycleListener;
import com.sankuai.waimai.machpro.monitor.MachReporter;
import com.sankuai.waimai.machpro.monitor.TimingRecord;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.waimai.machpro.util.DaltaVoUtils;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 1. 负责与worker服务端的交互逻辑，例如下发on方法，下发事件等
 * 2. worker服务端内部独占一个jscontext
 *
 */

@Keep
public class MPWorkerService {
    //WorkerByteCode的bundleName
    String mBundleName;

    //承载worker服务的jsthread
    private HandlerThread mJSThread;
    /**
     * Created on the first start with a non-null bundle and null until then. That is why on queues
     * work while sendEvent and callJSModule drop it.
     */
    private JSThreadHandler mJSHandler;

    //jsengine
    private MPJSContext mJSContext;
    //worker私有的生命周期listener
    private List<MPLifecycleListener> mLifecycleListeners;
    /**
     * Rebuilt together with each JS context and destroyed before its replacement is made.
     */
    private MPBridge mMachBridge;

    private MPWorkerContext mWorkerContext;

    //worker mBundle
    private MPBundle mBundle;

    /**
     * JS-side listeners notified by onReceiveEvent; the list is created lazily and kept free of
     * duplicates.
     */
    private LinkedList<EventListener2> mJSEventListeners;

    //记录pending task的
    private List<Runnable> mPendingTask;

    //本地调试服务的代理
    private MPWorkerDelegate mDelegate;

    //记录mpMetrics相关信息，上报用
    TimingRecord mpMetricsRecord;

    //当前订阅的事件
    private Set<String> mSubscribedEvents;

    /**
     * The thread is only created here and is started in start. Registering under the bundle name
     * replaces any service already registered with that name.
     */
    public MPWorkerService(String bundleName) {
        mJSThread = new HandlerThread("mach_pro_worker_thread");
        mWorkerContext = new MPWorkerContext(this);
        mBundleName = bundleName;
        if (checkInWhiteList(bundleName)) {
            WorkerRegistry.getInstance().registerService(mBundleName, this);
        }
    }

    /**
     * 白名单检查，目前所有bundle都在白名单内
     */
    private boolean checkInWhiteList(String bundleName) {
        // Returns true for every bundle name, so the constructor always registers and
        // asyncLoadBundle always gets past its check.
        DaltaVoManager.getInstance();
        return true;
    }

    /**
     * 加载worker bundle
     */
    public void asyncLoadBundle(int download, final MachBundleManager.MPBundleCallback workerCallback) {
        if (!checkInWhiteList(mBundleName)) {
            LogUtils2.logDaltavoSdk("MPWorkerService | shared worker 不在白名单, bundleName:" + mBundleName);
            if (workerCallback != null) {
                workerCallback.onFailure(new CacheException(17700));
            }
            return;
        }
        // start's task reads this record, so this method has to run before start.
        mpMetricsRecord = new TimingRecord("MPWorkerLoadTime_" + mBundleName);
        mpMetricsRecord.recordElapsed("loadBundle_start");
        DaltaVoManager.getInstance().getEnvInfo();
        // While a local debugging delegate is set, no request goes to the bundle manager and the
        // callback is not invoked from here.
        if (mDelegate == null) {
            long startTime = System.currentTimeMillis();// 这个时间拿去做上报统计
            MachBundleManager.getInstance().registerWorker(this.mBundleName, download, new MPWorkerBundleLoadCallback(this, workerCallback, startTime));
        }
    }

    private Object createLocalServerDelegate() {
        try {
            // Reads a JSON object from storage whose keys are bundle names and whose values carry
            // a url. A missing entry or an empty url yields null. Example: {"b":{"url":"u"}} with
            // bundle name "b" gives url "u".
            String currenJsonStr =
                    CipStorage.getStorage(DaltaVoManager.getInstance().getApplication(), 2, "mp_local_server_channel").getString("mp_local_server_key", null);
            if (TextUtils.isEmpty(currenJsonStr)) {
                return null;
            }
            JSONObject currentChannelJobject = new JSONObject(currenJsonStr);
            JSONObject currentBundleInfo = currentChannelJobject.optJSONObject(mBundleName);
            String url = currentBundleInfo != null ? currentBundleInfo.optString("url") : "";
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            //通过反射创建调试工具中的worker playground
            Class<?> variableObj = Class.forName("com.sankuai.waimai.mach.assistant.playground.daltavo.worker.MPWorkerPlayground");
            Constructor<?> localServerConstructor = variableObj.getConstructor(MPWorkerService.class, String.class, String.class);
            mDelegate = (MPWorkerDelegate) localServerConstructor.newInstance(this, mBundleName, url);
        } catch (Exception e) {
            LogUtils2.logDaltavoSdk(e.getMessage());
        }
        return mDelegate;
    }


    //启动jsthread并且尝试构建js引擎
    public void start(MPBundle bundle) {
        mBundle = bundle;
        // The context receives the bundle, even a null one, before the early return.
        mWorkerContext.setBundle(mBundle);
        if (mBundle == null) {
            return;
        }
        // Ensures the thread is started only once; a later start reuses the same handler and posts
        // a fresh engine build.
        if (mJSHandler == null) {
            mJSThread.start();
            mJSHandler = new JSThreadHandler(mJSThread.getLooper());
        }

        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                mpMetricsRecord.recordElapsed("createJSEngine_start");
                // Builds a new bridge and context, tearing down any earlier ones first, so a
                // repeated start replaces the running script.
                initJSContext();
                mpMetricsRecord.recordElapsed("createJSEngine_end");
                mpMetricsRecord.recordElapsed("executeJS_start");
                byte[] jsCode = mBundle.getByteCode();
                // Missing or empty byte code skips execution, but the timings are still recorded
                // and reported.
                if (mBundle.getByteCode() != null && mBundle.getByteCode().length > 0) {
                    mJSContext.executeScript(jsCode);
                }
                mpMetricsRecord.recordElapsed("executeJS_end");
                MachReporter.getInstance().reportTiming(mpMetricsRecord);

                // Requests that arrived through on before the handler existed run here, after the
                // script and in arrival order.
                if (!ConvertUtils.isEmpty(mPendingTask)) {
                    for (Runnable task : mPendingTask) {
                        task.run();
                    }
                    mPendingTask.clear();
                }

            }
        });
    }

    /**
     * Null listeners are ignored, a listener already present is not added again, and the list is
     * created on first use.
     */
    public void addLifecycleListener(MPLifecycleListener listener) {
        if (listener == null) {
            return;
        }
        if (mLifecycleListeners == null) {
            mLifecycleListeners = new LinkedList<>();
        }
        if (!mLifecycleListeners.contains(listener)) {
            mLifecycleListeners.add(listener);
        }
    }

    public void removeLifecycleListener(MPLifecycleListener listener) {
        if (listener == null) {
            return;
        }
        if (mLifecycleListeners != null) {
            mLifecycleListeners.remove(listener);
        }
    }

    public void addJSEventListener(EventListener2 listener) {
        if (listener == null) {
            return;
        }
        if (mJSEventListeners == null) {
            mJSEventListeners = new LinkedList<>();
        }
        if (!mJSEventListeners.contains(listener)) {
            mJSEventListeners.add(listener);
        }
    }

    public void removeJSEventListener(EventListener2 listener) {
        if (listener == null) {
            return;
        }
        if (mJSEventListeners != null) {
            mJSEventListeners.remove(listener);
        }
    }

    //初始化jscontext
    private void initJSContext() {
        //清理状态
        if(mJSContext != null){
            jsContextDestroy();
            mJSContext.destroy();
        }
        if(mMachBridge != null){
            mMachBridge.onDestroy();
        }

        // The bridge is bound to the worker context and the JS context to the bridge. Giving it
        // the handler and storing it on mWorkerContext lets code holding the context reach this
        // engine and its thread.
        mMachBridge = new MPBridge(mWorkerContext);
        mJSContext = new MPJSContext(mMachBridge, true);
        mJSContext.setJSHandler(mJSHandler);
        mWorkerContext.setJSContext(mJSContext);
    }

    private void jsContextDestroy() {
        if (mLifecycleListeners != null) {
            for (MPLifecycleListener listener : mLifecycleListeners) {
                if (listener != null) {
                    listener.onJSContextDestroy();
                }
            }
        }
    }

    //通知js侧事件
    public void onReceiveEvent(String eventType, MachMap eventValue) {
        // Runs on the calling thread, not on the JS thread.
        if (mJSEventListeners != null) {
            for (EventListener2 listener : mJSEventListeners) {
                if (listener != null) {
                    listener.onReceiveEvent(eventType, eventValue);
                }
            }
        }
    }

    public void destory() {
        // Once unregistered, MPWorker.emit no longer finds this service, and the registry drops
        // this service's worker list at the same time.
        WorkerRegistry.getInstance().unregisterService(mBundleName);
        Runnable cleanup = new Runnable() {
            @Override
            public void run() {

                // Order inside the task: bridge first, then the context-destroy notice and the JS
                // context, then onInstanceDestroy to every listener, after which the list is
                // cleared.
                if (mMachBridge != null) {
                    mMachBridge.onDestroy();
                }
                if (mJSContext != null) {
                    jsContextDestroy();
                    mJSContext.destroy();
                }
                if (mLifecycleListeners != null) {
                    for (MPLifecycleListener listener : mLifecycleListeners) {
                        if (listener != null) {
                            listener.onInstanceDestroy();
                        }
                    }
                    mLifecycleListeners.clear();
                }
            }
        };
        // Without a handler the thread was never started, so the cleanup runs on the calling
        // thread.
        if (mJSHandler != null) {
            mJSHandler.post(cleanup);
        } else {
            cleanup.run();
        }
        // quitSafely lets messages that are already due, including the cleanup just posted, run
        // before the looper stops.
        mJSThread.quitSafely();
    }


    public String getBiz() {
        return ConvertUtils.getBizName(mBundleName);
    }

    public JSThreadHandler getJSThreadHandler() {
        return mJSHandler;
    }


    /**
     * pro shared worker供外部调用, 下发已订阅的事件给worker服务端
     *
     * @param eventName 事件名
     * @param param     事件参数
     */
    public void sendEvent(final String eventName, final MachMap param) {
        // Events sent before start are dropped.
        if (mJSHandler == null) {
            return;
        }
        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                // Matching is done on the JS thread against the subscribed set, so each call emits
                // at most once. Example: with subscriptions {"login","pay"}, eventName "pay" emits
                // once and "cart" emits nothing.
                if (!TextUtils.isEmpty(eventName)) {
                    if (mSubscribedEvents != null) {
                        for (String eventPattern : mSubscribedEvents) {
                            if (eventName.equals(eventPattern)) {
                                if (mJSContext != null) {
                                    mJSContext.emitEvent(eventName, param);
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    public String getServiceId() {
        return mBundleName;
    }

    /**
     * Before start the request is stored as an EventTask in mPendingTask; after start it is posted
     * straight to the JS thread.
     */
    public void on(long callbackId) {
        if (mJSHandler == null) {
            if (mPendingTask == null) {
                mPendingTask = new CopyOnWriteArrayList<>();
            }
            mPendingTask.add(new EventTask(callbackId));
        }else{
            mJSHandler.post(new EventTask(callbackId));
        }
    }

    public void onJSError(Exception e) {
        // Read once, so the formatted message and the report describe the same bundle.
        MPBundle executedBundle = mBundle;
        String message = DaltaVoUtils.formatJsError(e, executedBundle, null);
        // A debugging delegate is released on any JS error.
        if(mDelegate != null){
            mDelegate.release();
        }
        if (executedBundle != null) {
            // Reported as fatal and non-preset with an empty id. The project comes from the
            // bundle's meta info when it has any.
            JsErrorInfo errorInfo = new JsErrorInfo();
            errorInfo.id = "";
            errorInfo.bundleName = executedBundle.getBundleName();
            errorInfo.bundleVersion = executedBundle.getBundleVersion();
            errorInfo.errorMessage = message;
            errorInfo.extra = null;
            errorInfo.fatal = true;
            errorInfo.preset = false;
            errorInfo.project = executedBundle.getMetaInfo() != null ? executedBundle.getMetaInfo().raptorProject : null;

            MachReporter.getInstance().reportJsException(errorInfo, getBiz());
            MPDebugReporter.reportException(e, executedBundle);
        }
    }

    public void subscribeEvent(String eventType) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        // The set is created on first use; empty names never reach it.
        if (mSubscribedEvents == null) {
            mSubscribedEvents = new HashSet<>();
        }
        if (!mSubscribedEvents.contains(eventType)) {
            mSubscribedEvents.add(eventType);
        }
    }

    public void unsubscribeEvent(String eventType) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        if (mSubscribedEvents != null) {
            mSubscribedEvents.remove(eventType);
        }
    }

    /**
     * worker callback call
     */
    public final class EventTask implements Runnable {

        /**
         * Callback id handed to runEventTask on the JS context.
         */
        public final long eventId;

        public EventTask(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public void run() {
            // When no JS context exists the task does nothing.
            if (mJSContext != null) {
                mJSContext.runEventTask(eventId);
            }
        }
    }

    public final class JSThreadHandler extends Handler {
        public JSThreadHandler(Looper looper) {
            super(looper);
        }


        @Override
        public void dispatchMessage(Message msg) {
            // After every message handled on this thread, the JS context gets a chance to run its
            // pending tasks.
            super.dispatchMessage(msg);

            if (mJSContext != null) {
                mJSContext.runPendingTasks();
            }
        }
    }

    /**
     * 展示js log
     */
    public void showJsLog(String msg) {
        // Does nothing without a debugging delegate.
        if (mDelegate != null) {
            mDelegate.showLog();
        }
    }

    public void callJSModule(final String moduleName,final String method, final MachArray args, MPWorkerBase worker) {
        if (mJSHandler == null) {
            return;
        }
        // Posted so that callJS runs on the JS thread, and only once a JS context exists.
        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mJSContext != null){
                    mJSContext.callJS(moduleName,method, args);
                }
            }
        });
    }
}
