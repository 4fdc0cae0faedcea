/*
 * Process-wide facade over two location backends, one new and one old, that routes each query to
 * one of them and sends every configuration call to both. The singleton is created lazily with
 * double-checked locking. The first routed call runs init if nothing has yet, using the stored
 * context or one from ContextProvider. Routing picks the new backend only when native loading is
 * allowed (read once during init) and the switch config marks the privacy token as new-API.
 * Otherwise the old backend serves the call. Static timestamps record instance, init and routing
 * times so that locationFingerprint can report them.
 */
package com.sankuai.meituan.location.api;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerMTLocationManager;
import com.sankuai.meituan.location.core.config.APISwitchConfig;
import com.sankuai.meituan.location.core.interfaces.IMTLocationManager;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.old.OldMTLocationManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MTLocationManager {
    /**
     * Volatile so that double-checked locking publishes only a fully constructed instance.
     */
    private static volatile MTLocationManager instance;
    private IMTLocationManager innerLocationManager;
    private IMTLocationManager oldLocationManager;
    /**
     * Static and checked under the class lock, so init runs its body at most once per process. It
     * is set only after both backends have finished init.
     */
    private static AtomicBoolean inited = new AtomicBoolean(false);
    private Context context;
    // 接口执行开销
    private static volatile long instanceTime = 0L;
    /**
     * Wall-clock millis of the latest instance() call, overwritten on every call and not just the
     * first.
     */
    private static volatile long instanceStartTime = 0L;
    /**
     * Set by the single init run and left at 0 until init happens.
     */
    private static volatile long initStart = 0L;
    private static volatile long initOldEnd = 0L;
    private static volatile long initNewEnd = 0L;
    /**
     * Overwritten on every routed call, so these show the most recent routing.
     */
    private static volatile long getLMStart = 0L;
    private static volatile long getLMEnd = 0L;
    /**
     * Captured once in init and false until then, so routing can only reach the new backend after
     * init.
     */
    private boolean canLoadSo;

    private MTLocationManager() {
        innerLocationManager = InnerMTLocationManager.instance();
        oldLocationManager = OldMTLocationManager.instance();
    }

    /**
     * instanceTime covers the whole call, including any wait for the class lock when the instance
     * is first created.
     */
    public static MTLocationManager instance() {
        instanceStartTime = System.currentTimeMillis();
        if (null == instance) {
            synchronized (MTLocationManager.class) {
                if (null == instance) {
                    instance = new MTLocationManager();
                }
            }
        }
        instanceTime = System.currentTimeMillis() - instanceStartTime;
        return instance;
    }

    private String locationFingerprint(@NonNull String privacyToken, boolean debugMode, Map<String, String> info) {
        return null;
    }

    /**
     * Ensures init has run, logs the decision, then returns a backend; name only labels the log
     * line. Example: canLoadSo true and isNewApi(token) true gives the new backend, while either
     * one being false gives the old one. The token may be null, as distance passes it.
     */
    private IMTLocationManager locationManager(String privacyToken, String name) {
        getLMStart = System.currentTimeMillis();
        synchronized (MTLocationManager.class) {
            // init takes the same class lock. Java monitors are reentrant, so calling it while
            // holding the lock does not block, and init re-checks the flag itself.
            if (!inited.get()) {
                Context newContext = context;
                if(context == null){
                    newContext=ContextProvider.getContext();
                }
                init(newContext);
            }
        }
        LocateLog.log(4, "MTLocationManager::" + name + " isNewApi=" + APISwitchConfig.getInstance().isNewApi(privacyToken) + (this.canLoadSo ? "" : " but canLoadSo = " + this.canLoadSo));
        IMTLocationManager imtLocationManager = (this.canLoadSo && APISwitchConfig.getInstance().isNewApi(privacyToken)) ? innerLocationManager : oldLocationManager;
        getLMEnd = System.currentTimeMillis();
        return imtLocationManager;
    }

    /**
     * 两点间的距离计算
     *
     * @param lat1 第一个点的纬度
     * @param lng1 第一个点的经度
     * @param lat2 第二个点的纬度
     * @param lng2 第二个点的经度
     * @return 两个点间的距离，无可用实例时返回 0
     */
    public long distance(double lat1, double lng1, double lat2, double lng2) {
        // Resolves the backend twice with a null token, and each resolution may trigger init.
        return locationManager(null, "distance") == null ? 0L : locationManager(null, "distance").distance(lat1, lng1, lat2, lng2);
    }

    /**
     * 获取初始化的上下文，无初始化时返回 null
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取最后一次定位位置，优先获取 MTLocation，如果为 null 则获取系统位置
     *
     * @param privacyToken 隐私 Token ，不可为空
     */
    public MTLocation getLastMTorSystemLocation(@NonNull String privacyToken) {
        // Rejects both null and empty tokens before any routing or init work.
        if (TextUtils.isEmpty(privacyToken)) {
            throw new RuntimeException("隐私 Token 不可以传空！");
        }
        return locationManager(privacyToken, "getLastMTorSystemLocation").getLastMTorSystemLocation(privacyToken);
    }

    /**
     * 获取最后一次定位位置，优先获取 MTLocation，不获取系统位置。
     *
     * @param privacyToken 隐私 Token ，不可为空
     */
    public MTLocation getMTLocation(@NonNull String privacyToken) {
        if (TextUtils.isEmpty(privacyToken)) {
            throw new RuntimeException("隐私 Token 不可以传空！");
        }
        return locationManager(privacyToken, "getMTLocation").getMTLocation(privacyToken);
    }

    /**
     * SDK 初始化
     */
    public void init(@NonNull Context context) {
        synchronized (MTLocationManager.class) {
            // Later calls return at once, even when they pass a different context.
            if (inited.get()) {
                return;
            }
            initStart = System.currentTimeMillis();

            this.context = context != null ? context : ContextProvider.getContext();

            this.canLoadSo = APISwitchConfig.getInstance().canLoadSo();

            innerLocationManager.init(context);
            initNewEnd = System.currentTimeMillis();
            // The new backend is initialised before the old one, and inited flips only after both.
            // If either init throws, the manager stays uninitialised and a later call can retry.
            oldLocationManager.init(context);
            inited.set(true);
            initOldEnd = System.currentTimeMillis();
        }
    }

    /**
     * 移除本次的定位订阅
     *
     * @param locationListener 定位回调
     */
    public void removeMTLocationUpdates(@NonNull MTLocationListener locationListener) {
        // Sent to both backends, because the listener was registered with whichever one routing
        // chose at request time.
        innerLocationManager.removeMTLocationUpdates(locationListener);
        oldLocationManager.removeMTLocationUpdates(locationListener);
    }

    /**
     * 开始订阅定位
     *
     * @param request 定位请求
     * @param locationListener 定位回调
     * @param looper 消息线程
     */
    public void requestMTLocationUpdates(@NonNull MTLocationRequest request, @NonNull MTLocationListener locationListener, Looper looper) {
        // A null request returns silently, while an empty token throws.
        if (request == null) {
            return;
        }
        if (TextUtils.isEmpty(request.getPrivacyToken())) {
            throw new RuntimeException("隐私 Token 不可以传空！");
        }

        locationManager(request.getPrivacyToken(), "requestMTLocationUpdates").requestMTLocationUpdates(request, locationListener, looper);
    }

    /**
     * 设置使用端使用的语言
     */
    public void setLanguage(String language) {
        // Configuration setters reach both backends, so either one has the same settings whichever
        // way routing goes.
        innerLocationManager.setLanguage(language);
        oldLocationManager.setLanguage(language);
    }

    /**
     * 设置 UUID
     */
    public void setUUID(@NonNull LocationConstants.CHANNEL type, @NonNull String uuid) {
        innerLocationManager.setUUID(type, uuid);
        oldLocationManager.setUUID(type, uuid);
    }

    /**
     * 设置用户 ID
     */
    public void setUserId(@NonNull LocationConstants.CHANNEL type, @NonNull String userID) {
        innerLocationManager.setUserID(type, userID);
        oldLocationManager.setUserID(type, userID);
    }

    /**
     * 获取定位指纹
     *
     * @param privacyToken 隐私 Token
     * @param debugMode    为 true 时不附带耗时信息
     */
    public String locationFingerprint(@NonNull String privacyToken, boolean debugMode) {
        // Taken before validation, so the reported bizGetStart marks the start of the whole call.
        long preCallFun = System.currentTimeMillis();

        if (TextUtils.isEmpty(privacyToken)) {
            throw new RuntimeException("隐私 Token 不可以传空！");
        }
        Map<String, String> info = new HashMap<>();
        // The first batch of entries is recorded before routing. The second batch, added
        // afterwards, reflects any init that routing triggered; for example, on a first call
        // initStart goes from 0 to the init time.
        if (!debugMode) {
            info.put("token", privacyToken);
            info.put("instanceStart", String.valueOf(instanceStartTime));
            info.put("initMTLM", String.valueOf(inited.get()));
            info.put("instanceTime", String.valueOf(instanceTime));
            info.put("bizGetStart", String.valueOf(preCallFun));
            info.put("soLoaded", String.valueOf(InnerMTLocationManager.engineLoaded()));
        }
        IMTLocationManager tmpLocationManager = locationManager(privacyToken,"locationFingerprint");
        if (!debugMode) {
            info.put("getLMStart", String.valueOf(getLMStart));
            info.put("getLMEnd", String.valueOf(getLMEnd));
            info.put("initStart", String.valueOf(initStart));
            info.put("initNewEnd", String.valueOf(initNewEnd));
            info.put("initOldEnd", String.valueOf(initOldEnd));
            info.put("soLoadedTime", String.valueOf(InnerMTLocationManager.soLoadTime()));
            // This entry is the time just before delegating, unlike the local preCallFun captured
            // on entry, which is reported as bizGetStart.
            info.put("preCallFun", String.valueOf(System.currentTimeMillis()));
        }
        return tmpLocationManager.locationFingerprint(privacyToken, debugMode, info);
    }


}
