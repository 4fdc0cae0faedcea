/*
 * Connects to an intention SDK only through reflection and dynamic proxies, so that intention
 * changes for a biz and scene key reach native code as JSON. startUserIntention builds a business
 * builder with a proxied config provider and event filter, starts the biz, obtains the intention
 * manager and subscribes an observer to the scene key. stopUserIntention stops the biz and
 * disposes that subscription. The builder, manager and observer are cached in fields and reused by
 * later starts. The static invoke methods serve the handler classes and rethrow any failure
 * unchanged.
 */
package com.sankuai.meituan.location.core.autolocate.trigger;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.GsonUtil;
import com.sankuai.meituan.location.core.utils.NativeChecker;
import com.sankuai.meituan.location.core.utils.Reflect;
import com.sankuai.waimai.alita.core.intention.AlitaIntentionObservable;
import com.sankuai.waimai.alita.platform.AlitaSDKManager;
import com.sankuai.waimai.alita.platform.init.AlitaBusinessBuilder;
import com.sankuai.waimai.alita.platform.init.BizConfigProvider;
import com.sankuai.waimai.alita.platform.init.IAlitaRealTimeEventFilter;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * 强用户意图触发策略
 */
public class UserIntentionTrigger {

    /**
     * Class names resolved at runtime; the load-strategy class is reached as the nested name
     * ALITA_BIZ_CONFIG_MANAGER + "$LoadStrategy".
     */
    private static final String ALITA_SDK_MANAGER = "com.sankuai.waimai.alita.platform.AlitaSDKManager";
    private static final String ALITA_INTENTION_SERVICE = "com.sankuai.waimai.alita.core.intention.AlitaIntentionService";
    private static final String ALITA_INTENTION_OBSERVABLE = "com.sankuai.waimai.alita.core.intention.AlitaIntentionObservable";
    private static final String ALITA_INTENTION = "com.sankuai.waimai.alita.core.intention.AlitaIntention";
    private static final String ALITA_BIZ_CONFIG_MANAGER = "com.sankuai.waimai.alita.core.config.AlitaBizConfigManager";
    private static final String ALITA_BUSINESS_BUILDER = "com.sankuai.waimai.alita.platform.init.AlitaBusinessBuilder";
    private static final String ALITA_BIZ_CONFIG_PROVIDER = "com.sankuai.waimai.alita.platform.init.BizConfigProvider";
    private static final String ALITA_REAL_TIME_EVENT_FILTER = "com.sankuai.waimai.alita.platform.init.IAlitaRealTimeEventFilter";

    /**
     * 使用的业务方
     */
    private String biz;

    /**
     * 使用的sceneKey
     */
    private String sceneKey;

    /**
     * 业务Builder（反射构建）
     */
    private Object businessBuilder = null;

    /**
     * 用户意图观察者
     */
    private Object alitaIntentionObserver = null;

    /**
     * 用户意图管理者
     */
    private Object manager = null;

    /**
     * 是否已经开启了意图
     */
    private boolean isStarted = false;

    /**
     * 用来停止Alita服务相关的disposable
     */
    private Object disposable = null;

    public UserIntentionTrigger(String biz, String scene) {
        this.biz = biz;
        this.sceneKey = scene;
    }

    /**
     * 开启用户意图服务
     */
    private void startUserIntention() {
        // Without both keys nothing starts, and isStarted stays false.
        if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(sceneKey)) {
            return;
        }

        // Any reflection failure is reported and leaves isStarted false. Fields assigned before
        // the failure stay cached for the next call.
        try {
            //1.初始化java层BusinessBuilder
            if (businessBuilder == null) {
                businessBuilder = Reflect.invokeStaticMethod(ALITA_BUSINESS_BUILDER, "create", new Object[0], new Class[0]);
                // Each setter's return value replaces businessBuilder, following the builder's
                // chaining.
                businessBuilder = Reflect.invokeMethod(businessBuilder, "setBizName", biz);

                Object proxy1 = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{BizConfigProvider.class},
                        new BizConfigInvocationHandler());
                businessBuilder = Reflect.invokeMethod(businessBuilder, "setBizConfigProvider", proxy1);

                Object proxy2 = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IAlitaRealTimeEventFilter.class},
                        new EventFilterInvocationHandler());
                businessBuilder = Reflect.invokeMethod(businessBuilder, "setEventFilter", proxy2);
            }
            Object alitaSDKManager = Reflect.invokeStaticMethod(ALITA_SDK_MANAGER, "getInstance", new Object[0], new Class[0]);

            // A new register listener proxy is made on every start.
            Object proxyListener = Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{AlitaSDKManager.AlitaBizRegisterListener.class},
                    new BizRegisterInvocationHandler());

            //2.开启业务
            Reflect.invokeMethod(alitaSDKManager, "startBiz",
                    new Object[]{businessBuilder, proxyListener},
                    new Class[]{AlitaBusinessBuilder.class, AlitaSDKManager.AlitaBizRegisterListener.class});

            //3.获取意图管理者
            if (manager == null) {
                Object intentionService = Reflect.invokeStaticMethod(ALITA_INTENTION_SERVICE, "getInstance", new Object[0], new Class[0]);
                manager = Reflect.invokeMethod(intentionService, "getAlitaIntentionManger", new Object[]{biz}, new Class[]{String.class});
            }
            // 4.监听意图变化
            if (alitaIntentionObserver == null) {
                // Handles only onChange with two arguments, treating the first as the intention.
                // It drops the change when the native check fails or the intention has no name,
                // and returns null for every call.
                alitaIntentionObserver = Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{AlitaIntentionObservable.AlitaIntentionObserver.class},
                        (proxy, method, args) -> {
                            //回调通知意图变化
                            if (method.getName().equals("onChange") && args.length == 2) {
                                if (!NativeChecker.check("UserIntentionTrigger#alitaIntentionObserver")) {
                                    return null;
                                }

                                IntentionInfo intentionInfo = new IntentionInfo(args[0]);
                                if (intentionInfo.isValid()) {
                                    nativeOnUserIntention(GsonUtil.getGson().toJson(intentionInfo));
                                }
                            }

                            return null;
                        });
            }
            // Each start replaces the stored disposable. isStarted becomes true only after this
            // subscription succeeds.
            disposable = Reflect.invokeMethod(manager, "observeSceneKey",
                    new Object[]{sceneKey, alitaIntentionObserver},
                    new Class[]{String.class, AlitaIntentionObservable.AlitaIntentionObserver.class});
            isStarted = true;
        } catch (Exception e) {
            LocateLog.reportException("UserIntentionTrigger#startUserIntention", e);
        }
    }

    /**
     * 停止用户意图检测
     */
    private void stopUserIntention() {
        // The flag is cleared before the calls, so a stop that fails is not retried by a second
        // stop.
        if (!isStarted) {
            return;
        }
        isStarted = false;
        try {
            Object alitaSDKManager = Reflect.invokeStaticMethod(ALITA_SDK_MANAGER, "getInstance", new Object[0], new Class[0]);
            Reflect.invokeMethod(alitaSDKManager, "stopBiz", new Object[]{biz}, new Class[]{String.class});
            if (disposable != null) {
                Reflect.invokeMethod(disposable, "dispose", new Object[0], new Class[0]);
            }
        } catch (Exception e) {
            LocateLog.reportException("UserIntentionTrigger#stopUserIntention", e);
        }
    }

    /**
     * 用户意图变化回调
     *
     * @param strategyInfo 意图信息的JSON字符串
     */
    private native void nativeOnUserIntention(String strategyInfo);


    /**
     * Any throwable from the handler is rethrown as it is. Runtime exceptions and errors reach the
     * proxy caller directly, while checked exceptions that the interface method does not declare
     * are wrapped by the proxy.
     */
    public static Object invokeOnComplete(Object proxy, Method method, Object[] args) {
        try {
            return handleOnComplete(proxy, method, args);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns null for onComplete and for every other method.
     */
    private static Object handleOnComplete(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("onComplete")) { // 业务开启成功/失败回调
            return null;
        }
        return null;
    }

    public static Object invokeEventFilter(Object proxy, Method method, Object[] args) {
        try {
            return handleEventFilter(proxy, method, args);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns null for both the white and black filters and for any other method.
     */
    private static Object handleEventFilter(Object proxy, Method method, Object[] args) throws Throwable {
        //白名单
        if (method.getName().equals("getWhiteFilter")) {
            return null;
        }
        //黑名单
        if (method.getName().equals("getBlackFilter")) {
            return null;
        }
        return null;
    }

    public static Object invokeBizConfig(Object proxy, Method method, Object[] args) {
        try {
            return handleBizConfig(proxy, method, args);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * loadStrategy returns the int constant CACHE_FIRST, read reflectively from the nested
     * LoadStrategy class; all other methods get null.
     */
    private static Object handleBizConfig(Object proxy, Method method, Object[] args) throws Throwable {
        //加载策略
        if (method.getName().equals("loadStrategy")) {
            return Reflect.getStaticIntProp(ALITA_BIZ_CONFIG_MANAGER + "$" + "LoadStrategy", "CACHE_FIRST");
        }
        //附加参数
        if (method.getName().equals("bizExtraParam")) {
            return null;
        }
        return null;
    }

    /**
     * 不声明受检异常而原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at runtime. Callers infer T as unchecked, so
        // a checked exception leaves without being declared. The RuntimeException return type lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * Gson serializes these two fields as the JSON sent to native code. Any failure keeps the
     * defaults: an empty name, which makes the object invalid, or an empty label array.
     */
    public static class IntentionInfo {
        private String intentName = "";

        private JsonArray label = new JsonArray();

        public IntentionInfo(Object intention) {
            if (intention != null) {
                try {
                    String name = (String) Reflect.invokeMethod(intention, "getName", new Object[0], new Class[0]);
                    if (TextUtils.isEmpty(name)) {
                        return;
                    }
                    intentName = name;

                    Map<String, ?> info = (Map<String, ?>) Reflect.invokeMethod(intention, "getInfo", new Object[0], new Class[0]);
                    if (info != null) {
                        try {
                            // label is the "label" array inside the JSON object held in the info
                            // map under "alita_tags". A missing key becomes the text "null", which
                            // does not parse to an object, so the exception is caught and label
                            // stays empty.
                            label = new JsonParser().parse(String.valueOf(info.get("alita_tags"))).getAsJsonObject().getAsJsonArray("label");
                        } catch (Exception e) {
                            LocateLog.reportException("IntentionInfo", e);
                        }
                    }
                } catch (Exception e) {
                    LocateLog.reportException("IntentionInfo", e);
                }
            }
        }

        /**
         * Only an intention with a non-empty name is forwarded to native code.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(intentName);
        }
    }
}
