/*
 * Coordinates oneId access through one process-wide instance that holds the application context. A
 * lazy, once-only init sets up OneIdHelper and the session id, then starts an OAID lookup, a
 * remote-config thread and a Firebase id fetch. Each oneId request adds its callback to a shared
 * list and hands the whole list to OneIdHelper.registerOrUpdate, first moving off the main thread
 * onto a single worker. The local getters return the in-memory id from OneIdHelper, or persisted
 * storage, and start an asynchronous fetch when memory is empty.
 */
package com.meituan.android.common.unionid.oneid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.unionid.BuildConfig;
import com.meituan.android.common.unionid.oneid.cache.DpidCallback;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.android.common.unionid.oneid.cache.OneIdNobackupSharePref;
import com.meituan.android.common.unionid.oneid.log.LogSampleConfigManger;
import com.meituan.android.common.unionid.oneid.oaid.OaidCallback;
import com.meituan.android.common.unionid.oneid.oaid.OaidManager;
import com.meituan.android.common.unionid.oneid.session.SessionIdHelper;
import com.meituan.android.common.unionid.oneid.statstics.StatUtil;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.common.unionid.oneid.util.DeviceInfo;
import com.meituan.android.common.unionid.oneid.util.LifecycleManager;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * description: OneId 事件处理者
 */

public class OneIdHandler {
    /**
     * Static, so setRegion on the instance changes what every getRegion caller sees; it starts as
     * "unknown".
     */
    private static String mRegion = "unknown";

    public volatile static String sRegion = "";
    private volatile static String sFirebaseId = "";

    /**
     * Volatile so the unlocked checks elsewhere see the value set under the _init lock; _init
     * rechecks it while holding that lock.
     */
    private volatile boolean isInitialized = false;

    private static Context mContext;
    private static OneIdHandler sInstance;
    private List<IOneIdCallback> mCallbacks;
    /**
     * Placeholder for fetches started by the local getters; _getOneId adds a callback only when it
     * is absent, so repeated getter calls keep one copy in mCallbacks.
     */
    private final IOneIdCallback mNoOpCallback = new IOneIdCallback() {
        @Override
        public void call(String oneId) {
        }
    };
    private Handler mHandler;

    private static final String UUID_HORN_CONFIG_KEY = "uuid_i18n_raptor_config";

    /**
     * Runs _getOneId for calls made on the main thread, one after another in the order they were
     * queued.
     */
    protected Executor SINGLE_THREAD_EXECUTOR;

    /**
     * mContext is static, so building the instance sets the context that every static getContext
     * caller reads.
     */
    private OneIdHandler(Context appContext) {
        // 建议ApplicationContext
        mContext = AppUtil.getAppContext(appContext);
        mHandler = new Handler(Looper.getMainLooper());
        mCallbacks = new CopyOnWriteArrayList<>();
        SINGLE_THREAD_EXECUTOR = Jarvis.newSingleThreadExecutor("com.meituan.android.common.unionid.oneid-task-thread");
    }

    /**
     * The first call builds the instance; later calls with a non-null context fill mContext only
     * if it is still null, and always forward that context to OneIdHelper.
     */
    public static synchronized OneIdHandler getInstance(@NonNull Context context) {
        if (null == sInstance) {
            sInstance = new OneIdHandler(AppUtil.getAppContext(context));
        } else if (context != null) {
            sInstance.setContext(context);
            // 为了兼容已接api业务更改为单例后未调用 init() 的情况, 通过该 setContext() 调用更新 OneIdHelper 的bu
            OneIdHelper.setContext(context);
        }
        return sInstance;
    }

    private void setContext(Context context) {
        // An existing context is never replaced, so the first non-null one wins.
        if (mContext == null && context != null) {
            // 建议ApplicationContext
            mContext = AppUtil.getAppContext(context);
        }
    }

    /**
     * 手动绑定生命周期回调.
     */
    public void registerActivityLifecycleCallback(@NonNull Context context, boolean preloadActivity) {
        LifecycleManager.register(context);
    }

    /**
     * 主动根据UUID换取oneid.
     *
     * @param uuid 非空uuid
     * @param statUtil 上报
     * @param isSuccess 成功结果
     *
     * @return 返回是否命中oneid缓存和oneid as string.
     */
    public Pair<Boolean, String> getOneIdByUuid(DeviceInfo deviceInfo, String uuid, Pair<String, Integer> isSuccess, StatUtil statUtil) {
        // 1. init
        if (!isInitialized) {
            init();
        }

        // 2. 主动触发.
        return OneIdHelper.registerOrUpdateUuid(deviceInfo, mContext, uuid, isSuccess, statUtil);
    }

    /**
     * 初始化唯一ID. 请在Application中调用
     */
    public void init() {
        // Once _init has run, repeated calls return at its first check.
        _init();
    }

    /**
     * Ignores every argument and returns an empty string.
     */
    @Deprecated
    public String getOneIdByDpid(String uuid, String newUUid, String mHashCode_DeviceId, String msi, String deviceInfoStr) {
        return "";
    }

    /**
     * 获取当前有效的oneId.
     */
    public String getLocalOneId() {
        // 来自内存
        String unionId = OneIdHelper.sUnionId;
        // A non-empty id in memory is returned without reading storage or starting a fetch.
        if (!TextUtils.isEmpty(unionId)) {
            return unionId;
        }

        // Without a context, init and the fetch are skipped.
        if (mContext == null) {
            return "";
        }

        init();
        // 没有oneid，异步发起获取
        getOneId(mNoOpCallback);

        // unionId still holds the empty value read above, so this call returns it even after
        // getOneId has run.
        return unionId;
    }

    /**
     * 已废弃，始终返回空字符串
     */
    @Deprecated
    public String getLocalDpid(@NonNull Context context) {
        return "";
    }

    /**
     * 已废弃，始终返回空字符串
     */
    @Deprecated
    public String getOneIdByDpid(String appName, String masterDpid, String companyDpid, String msi) {
        return "";
    }

    /**
     * 【同步】从持久化存储读取oneId. 不保证非空返回
     */
    public String getOneIdFromLocal() {
        // Reads storage on the calling thread; the result is empty when nothing has been saved
        // yet.
        return OneIdNobackupSharePref.getInstance(getContext()).getUnionId();
    }
    /*
     * 获取localoneid特殊实现
     * */
    public String getOneIdThroughLocal() {
        //如果内存有值直接拿
        String unionId = OneIdHelper.sUnionId;
        if (!TextUtils.isEmpty(unionId)) {
            return unionId;
        }

        //用户没有初始化context时直接返回空，防止异步时空指针
        if (mContext == null) {
            return "";
        }
        //异步去获取oneid
        init();
        getOneId(mNoOpCallback);
        //返回持久化存储中的值
        return OneIdNobackupSharePref.getInstance(getContext()).getUnionId();
    }

    /**
     * 唯一ID变更的回调
     *
     * @param listener 唯一ID监听事件
     */
    public void registerOneIdChangeListener(IOneIdCallback listener) {
        // Nothing blocks duplicates here, so a listener registered twice appears twice in the list
        // passed to OneIdHelper.
        mCallbacks.add(listener);
    }

    /**
     * Removes only the first occurrence of a listener that was added more than once.
     */
    public void unRegisterOneIdChangeListener(IOneIdCallback listener) {
        if (mCallbacks.contains(listener)) {
            mCallbacks.remove(listener);
        }
    }

    @Deprecated
    public void registerChangeListener(DpidCallback callback) {
    }

    @Deprecated
    public void unRegisterChangeListener(DpidCallback callback) {

    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Synchronized, so concurrent requests add callbacks and call registerOrUpdate one at a time.
     * Every registered callback, including the change listeners, is passed on each time.
     */
    private synchronized void _getOneId(IOneIdCallback call) {
        if (call != null && !mCallbacks.contains(call)) {
            mCallbacks.add(call);
        }

        if (!isInitialized) {
            init();
        }
        OneIdHelper.registerOrUpdate(mContext, mCallbacks);
    }

    private synchronized void _init() {
        if (isInitialized) {
            return;
        }

        OneIdHelper.init(mContext);
        SessionIdHelper.initSessionId(mContext);

        // Set after OneIdHelper and the session id are ready, and before the asynchronous steps
        // below are started.
        isInitialized = true;

        // Both callbacks are empty, so this call only starts the lookup and its result is not used
        // here.
        OaidManager.getInstance().getOaid(mContext, new OaidCallback() {
            @Override
            public void onSuccuss(boolean bSupport, String strOAID, boolean bDebug) {
            }

            @Override
            public void onFail(String strError) {
            }
        });

        initHorn();
        // Starts the Firebase id fetch; the returned value is ignored here.
        FirebaseIdManager.getInstance().getFirebaseInstanceId();
    }

    /**
     * Describes the app, SDK and device to the config service when registering for updates.
     */
    private Map<String, Object> getCommonHornParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("appPackageName", AppUtil.getPackageName(mContext));
        map.put("appVersion", AppUtil.getVersion(mContext));
        map.put("sdkVersion", BuildConfig.SDK_VERSION);
        map.put("brand", AppUtil.getBrand(mContext));
        map.put("osVersion", AppUtil.getOSVersion(mContext));
        map.put("os", "android");
        return map;
    }

    /**
     * Config access runs on its own thread, away from the caller.
     */
    private void initHorn() {
        Jarvis.newThread(new Runnable() {
            @Override
            public void run() {
                Horn.debug(mContext, UUID_HORN_CONFIG_KEY, false);

                // The cached config is applied first, so the sampling settings exist before any
                // update arrives; a missing or unparsable cache leaves them unchanged.
                String cache = Horn.accessCache(UUID_HORN_CONFIG_KEY);
                if (!TextUtils.isEmpty(cache)) {
                    try {
                        JSONObject jsonObject = new JSONObject(cache);
                        if (jsonObject.has("raptor_sample_rate_config")) {
                            JSONObject rateJson = jsonObject.optJSONObject("raptor_sample_rate_config");
                            LogSampleConfigManger.getInstance().setRaptorSample(rateJson);
                        }
                    } catch (Throwable e) {
                    }
                }

                Horn.register(UUID_HORN_CONFIG_KEY, new HornCallback() {
                    @Override
                    public void onChanged(boolean b, String s) {
                        // Only an update flagged true with a non-empty body is parsed; parse
                        // errors are swallowed and the previous sampling settings remain.
                        if (b && !TextUtils.isEmpty(s)) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.has("raptor_sample_rate_config")) {
                                    JSONObject rateJson = jsonObject.optJSONObject("raptor_sample_rate_config");
                                    LogSampleConfigManger.getInstance().setRaptorSample(rateJson);
                                }
                            } catch (Throwable e) {
                            }
                        }
                    }

                }, getCommonHornParams());
            }
        }, "getUuidHornConfig").start();


    }

    public void getOneId(final IOneIdCallback call) {
        // On the main thread the request goes to the single worker, so the synchronized _getOneId
        // never blocks the main thread; other threads run it directly and wait for it.
        if (ProcessUtils.isMainThread()) {
            SINGLE_THREAD_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    _getOneId(call);
                }
            });
        } else {
            _getOneId(call);
        }
    }


    public String getRegion() {
        return mRegion;
    }

    public void setRegion(String region) {
        this.mRegion = region;
    }


}
