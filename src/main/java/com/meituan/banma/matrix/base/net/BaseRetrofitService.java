/*
 * Builds three Retrofit instances in the constructor: one over a plain OkHttp call factory, and
 * two over Ok3Nv call factories backed by NV network dispatchers, one of which adds a post
 * fail-over interceptor. All three share the base URL, the Gson-based converter, the RxJava
 * adapter on the io scheduler and the same Retrofit interceptor list. createApiService hands out
 * one dynamic proxy per interface. Each proxied call picks a Retrofit from the method's connection
 * type, or else from the per-URL shark maps, then creates or reuses that Retrofit's implementation
 * of the interface, records per-path flags parsed from the method, and invokes the matching
 * method. The overridable hooks are called from this constructor, before any subclass field
 * initialisers run.
 */
package com.meituan.banma.matrix.base.net;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Interceptor2;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.RequestDispatcher;
import com.meituan.banma.matrix.base.net.convert.BanmaConverterFactory;
import com.meituan.banma.matrix.base.net.interceptor.DefaultHeadersInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.DefaultParamsInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.DefaultQueriesInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.HttpExceptionInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.NetworkCheckInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.nvnetwork.NvGzipInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.nvnetwork.NvLogcatInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.nvnetwork.NvMonitorInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.nvnetwork.NvPostFailOverInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.okhttp.OkBizMonitorInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.okhttp.OkGzipInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.okhttp.OkLogcatInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.okhttp.OkNetMonitorInterceptor;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.utils.UrlUtils;
import com.meituan.metrics.traffic.reflection.SharkWrapper;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseRetrofitService {
    /**
     * Timeouts in seconds, applied to every OkHttpClient that getOkHttpClient builds; connect,
     * read and write are each 60 s.
     */
    static final private int OKHTTP_CONNECTION_TIMEOUT = 60;
    static final private int OKHTTP_READ_TIMEOUT = 60;
    static final private int OKHTTP_WRITE_TIMEOUT = 60;

    /**
     * Default route: plain OkHttp calls, used for connection type 1 and whenever URL-based routing
     * matches neither shark map.
     */
    private Retrofit mRetrofit;
    /**
     * Ok3Nv instance whose dispatcher is built without the fail-over interceptor; chosen for
     * connection type 2 or a URL flagged in mShark.
     */
    private Retrofit mSharkRetrofit;
    /**
     * Ok3Nv instance whose dispatcher includes NvPostFailOverInterceptor; chosen for connection
     * type 3 or a URL flagged in mSharkFailOver.
     */
    private Retrofit mSharkFailOverRetrofit;
    /**
     * Retrofit-level interceptors shared by all three instances, in order: network check, HTTP
     * exception, headers, queries, params, then subclass ones; it must be complete before the
     * init*Retrofit methods run.
     */
    private List<Interceptor> mInterceptors = new ArrayList<>();
    /**
     * Subclass OkHttp interceptors, added to every client built by getOkHttpClient between the
     * monitor interceptors and the logcat/gzip pair.
     */
    private List<okhttp3.Interceptor> mOkhttp3Interceptors = new ArrayList<>();
    /**
     * Subclass NV interceptors, added to each dispatcher after NvMonitorInterceptor and before the
     * fail-over, logcat and gzip interceptors.
     */
    private List<Interceptor2> mNvnetworkInterceptors = new ArrayList<>();
    /**
     * Maps an interface class to its single proxy, so repeated createApiService calls return the
     * same object.
     */
    private Map<Class, Object> mApiServiceCache = new HashMap<>();
    /**
     * Per-Retrofit cache of generated implementations, so each interface is created at most once
     * per Retrofit instance even if calls on the same proxy route to different instances.
     */
    private Map<Retrofit, Map<Class, Object>> mRetrofitApiServiceCache = new HashMap<>();
    // 缓存url（去除域名和query）和上报值
    protected Map<String, Boolean> mApiSignature = new HashMap<>();
    /**
     * Keyed by the relative URL the proxy parsed; the first value recorded for a key is kept.
     */
    protected Map<String, Boolean> mCatReport = new HashMap<>();
    /**
     * Read back by the queries and params providers using UrlUtils.getPath of the request URL; an
     * explicit false suppresses the defaults, and a missing key applies them.
     */
    protected Map<String, Boolean> mWithDefaultQueries = new HashMap<>();
    protected Map<String, Boolean> mWithDefaultParams = new HashMap<>();
    /**
     * Per-URL switches consulted with the absolute URL (base URL plus relative URL) only when a
     * method has no connection type 1, 2 or 3.
     */
    protected Map<String, Boolean> mSharkFailOver = new HashMap<>();
    protected Map<String, Boolean> mShark = new HashMap<>();

    /**
     * init runs here, so every hook it calls reaches subclass overrides during construction.
     */
    public BaseRetrofitService() {
        init();
    }

    /**
     * 分发标准化http/https、shark、sharkFailOver请求到不同的retrofit
     */
    private Retrofit getRetrofitByUrl(String url) {
        // Shark is checked first, so a URL flagged in both maps goes to the shark instance, not
        // the fail-over one.
        if (sharkEnable(url)) {
            return mSharkRetrofit;
        } else if (sharkFailOverEnable(url)) {
            return mSharkFailOverRetrofit;
        } else {
            return mRetrofit;
        }
    }

    /**
     * 从选定retrofit创建的接口实现中取出与代理方法同名同参的方法。
     */
    private <T> Method getRetrofitMethod(T retrofit, Method method) throws NoSuchMethodException {
        // Resolves the interface method on the Retrofit-generated implementation by name and
        // parameter types, so the same args can be passed straight through.
        return retrofit.getClass().getMethod(method.getName(), method.getParameterTypes());
    }

    private void init() {
        // Interceptors come first: each init*Retrofit reads mInterceptors and builds its own
        // OkHttpClient and NV dispatcher from the okhttp3 and NV lists.
        initInterceptor();
        initRetrofit();
        initSharkRetrofit();
        initSharkFailOverRetrofit();
    }

    private void initDefaultHeaders() {
        Map<String, String> defaultHeaders = getDefaultHeaders();
        // The hook is called once here only to decide whether to install the interceptor; the
        // provider below calls it again on each request, so header values stay current.
        if (defaultHeaders == null || defaultHeaders.isEmpty()) {
            return;
        }
        if (!defaultHeaders.isEmpty()) {
            mInterceptors.add(new DefaultHeadersInterceptor(new DefaultHeadersInterceptor.IDefaultHeadersProvider() {
                @Override
                public Map<String, String> defaultHeaders() {
                    return getDefaultHeaders();
                }
            }));
        }
    }

    private void initDefaultParams() {
        Map<String, String> defaultParams = getDefaultParams();
        if (defaultParams == null || defaultParams.isEmpty()) {
            return;
        }
        if (!defaultParams.isEmpty()) {
            mInterceptors.add(new DefaultParamsInterceptor(new DefaultParamsInterceptor.IDefaultParamsProvider() {
                @Override
                public Map<String, String> defaultParams(String url) {
                    // Returns null for an empty URL, or when the URL's path was recorded as false;
                    // otherwise it fetches a fresh defaults map, e.g. an unrecorded path gets the
                    // full defaults.
                    if (TextUtils.isEmpty(url)) {
                        return null;
                    }
                    Boolean hasParams = mWithDefaultParams.get(UrlUtils.getPath(url));
                    if (hasParams != null && !hasParams) {
                        return null;
                    }
                    return getDefaultParams();
                }
            }));
        }
    }

    private void initDefaultQueries() {
        Map<String, String> defaultParams = getDefaultQueries();
        if (defaultParams == null || defaultParams.isEmpty()) {
            return;
        }
        if (!defaultParams.isEmpty()) {
            mInterceptors.add(new DefaultQueriesInterceptor(new DefaultQueriesInterceptor.IDefaultQueriesProvider() {
                @Override
                public Map<String, String> defaultQueries(String url) {
                    // Same rule as the params provider: null for an empty URL or a path explicitly
                    // marked false, otherwise the current defaults from getDefaultQueries.
                    if (TextUtils.isEmpty(url)) {
                        return null;
                    }
                    Boolean hasQueries = mWithDefaultQueries.get(UrlUtils.getPath(url));
                    if (hasQueries != null && !hasQueries) {
                        return null;
                    }
                    return getDefaultQueries();
                }
            }));
        }
    }

    private void initInterceptor() {
        // The network check and exception interceptors are always first; default headers, queries
        // and params are added only when their hooks return non-empty maps at construction.
        mInterceptors.add(new NetworkCheckInterceptor());
        mInterceptors.add(new HttpExceptionInterceptor());
        initDefaultHeaders();
        initDefaultQueries();
        initDefaultParams();
        List<Interceptor> interceptors = getInterceptors();
        // A null or empty list from any of the three hooks adds nothing.
        if (interceptors != null && interceptors.size() > 0) {
            mInterceptors.addAll(interceptors);
        }

        List<okhttp3.Interceptor> okhttp3Interceptors = getOkhttp3Interceptors();
        if (okhttp3Interceptors != null && okhttp3Interceptors.size() > 0) {
            mOkhttp3Interceptors.addAll(okhttp3Interceptors);
        }

        List<Interceptor2> nvnetworkInterceptors = getNvnetworkInterceptors();
        if (nvnetworkInterceptors != null && nvnetworkInterceptors.size() > 0) {
            mNvnetworkInterceptors.addAll(nvnetworkInterceptors);
        }

    }

    /**
     * 基于OkHttp的http、https请求。
     */
    private void initRetrofit() {
        // Each Retrofit gets its own OkHttpClient, since getOkHttpClient builds a new one per
        // call.
        OkHttp3CallFactory callFactory = OkHttp3CallFactory.create(getOkHttpClient());
        Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
        builder.setBaseUrl(getBaseUrl());
        builder.setCallFactory(callFactory);
        builder.addConverterFactory(BanmaConverterFactory.create(IotJson.gson()));
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        builder.addInterceptors(mInterceptors);
        mRetrofit = builder.build();
    }

    /**
     * 基于nvNetwork的sharkFailOver请求。
     */
    private void initSharkFailOverRetrofit() {
        // true adds NvPostFailOverInterceptor to this dispatcher; that is the only difference from
        // initSharkRetrofit.
        RequestDispatcher nvNetworkService = getNvNetworkService(true);
        Ok3NvCallFactory okHttp3nv = Ok3NvCallFactory.create(getOkHttpClient(), nvNetworkService);
        okHttp3nv.setNvNetworkEnabled(true);

        Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
        builder.setBaseUrl(getBaseUrl());
        builder.setCallFactory(okHttp3nv);
        builder.addConverterFactory(BanmaConverterFactory.create(IotJson.gson()));
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        builder.addInterceptors(mInterceptors);
        mSharkFailOverRetrofit = builder.build();
    }

    /**
     * 基于nvNetwork的shark请求。
     */
    private void initSharkRetrofit() {
        // false leaves out the fail-over interceptor.
        RequestDispatcher nvNetworkService = getNvNetworkService(false);
        Ok3NvCallFactory okHttp3nv = Ok3NvCallFactory.create(getOkHttpClient(), nvNetworkService);
        okHttp3nv.setNvNetworkEnabled(true);

        Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
        builder.setBaseUrl(getBaseUrl());
        builder.setCallFactory(okHttp3nv);
        builder.addConverterFactory(BanmaConverterFactory.create(IotJson.gson()));
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        builder.addInterceptors(mInterceptors);
        mSharkRetrofit = builder.build();
    }

    private boolean sharkEnable(String url) {
        // All three conditions must hold, and && short-circuits, so the map is read only when
        // enableShark() and NetworkConfig.isSharkEnabled() are both true.
        return (
                // BaseRetrofitService默认启用, 由子类决定
                enableShark()
                        && NetworkConfig.isSharkEnabled()
                        //业务不同接口的配置走不同方式，请求的每个URL必须添加
                        && mShark.get(url));
    }

    private boolean sharkFailOverEnable(String url) {
        return (
                // BaseRetrofitService默认启用, 由子类决定
                enableShark()
                        && NetworkConfig.isSharkEnabled()
                        //业务不同接口的配置走不同方式，请求的每个URL必须添加
                        && mSharkFailOver.get(url));
    }

    /**
     * 建立请求service，动态代理，按请求类型分发到不同的retrofit
     */
    public synchronized <T> T createApiService(@NonNull final Class<T> service) {
        // One proxy per interface, created on first request and returned on every later call. The
        // proxy's invoke runs outside this lock and takes it only around its cache updates.
        if (mApiServiceCache.get(service) == null) {
            // The proxy implements only the requested interface and delegates every call to a
            // Retrofit-created implementation chosen per call.
            mApiServiceCache.put(service, Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new InvocationHandler() {
                @Override
                public Object invoke(final Object proxy, Method method, Object[] args) throws Throwable {
                    // The relative URL is both the routing input and the key for the four flag
                    // maps below.
                    String relativeUrl = ServiceMethodParser.parseRelativeUrl(method, args);
                    int connectionType = ServiceMethodParser.getConnectionType(method);
                    Retrofit retrofit = null;
                    // Connection types 1, 2 and 3 select an instance directly; any other value
                    // falls back to URL routing, where an empty combined URL throws a
                    // RuntimeException.
                    if (1 == connectionType) {
                        retrofit = mRetrofit;
                    } else if (2 == connectionType) {
                        retrofit = mSharkRetrofit;
                    } else if (3 == connectionType) {
                        retrofit = mSharkFailOverRetrofit;
                    } else {
                        String url = UrlUtils.createUrl(getBaseUrl(), relativeUrl, null);
                        if (TextUtils.isEmpty(url)) {
                            throw new RuntimeException("api service should have an validate url");
                        }
                        retrofit = getRetrofitByUrl(url);
                    }
                    Object apiService;
                    // Uses the same monitor as createApiService, guarding both caches and the four
                    // flag maps; the Retrofit call below runs outside the lock.
                    synchronized (BaseRetrofitService.this) {
                        Map<Class, Object> apiServiceCache = mRetrofitApiServiceCache.get(retrofit);
                        if (apiServiceCache == null) {
                            apiServiceCache = new HashMap<>();
                            mRetrofitApiServiceCache.put(retrofit, apiServiceCache);
                        }
                        apiService = apiServiceCache.get(service);
                        if (apiService == null) {
                            apiService = retrofit.create(service);
                            apiServiceCache.put(service, apiService);
                        }

                        // 解析上报值，缓存
                        if (!mApiSignature.containsKey(relativeUrl)) {
                            mApiSignature.put(relativeUrl, ServiceMethodParser.getSignature(method));
                        }
                        if (!mCatReport.containsKey(relativeUrl)) {
                            mCatReport.put(relativeUrl, ServiceMethodParser.getCatReport(method));
                        }
                        if (!mWithDefaultQueries.containsKey(relativeUrl)) {
                            mWithDefaultQueries.put(relativeUrl, ServiceMethodParser.getWithDefaultQueries(method));
                        }
                        if (!mWithDefaultParams.containsKey(relativeUrl)) {
                            mWithDefaultParams.put(relativeUrl, ServiceMethodParser.getWithDefaultParams(method));
                        }
                    }

                    Method retrofitMethod = getRetrofitMethod(apiService, method);
                    // Reflection passes through the interface method's own args, and the call runs
                    // on the generated implementation rather than the proxy.
                    Object retrofitApi = retrofitMethod.invoke(apiService, args);
                    // Observable results get observeOn(main thread) on top of the adapter's io
                    // scheduler, so subscribers receive callbacks on the Android main thread;
                    // other return types pass through unchanged.
                    if (retrofitApi instanceof rx.Observable) {
                        retrofitApi = ((rx.Observable) retrofitApi).observeOn(AndroidSchedulers.mainThread());
                    }
                    return retrofitApi;
                }
            }));
        }
        // The unchecked cast holds because the cached proxy was created for exactly this
        // interface.
        return (T) mApiServiceCache.get(service);
    }

    /**
     * Builds a new dispatcher on each call; interceptor order is the SharkWrapper additions,
     * monitor, subclass interceptors, optional fail-over, logcat, then gzip.
     */
    public RequestDispatcher getNvNetworkService(boolean isFailOver) {
        //创建NVDefaultNetworkService
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(getApplicationContext());

        SharkWrapper.addInterceptorToBuilder(builder);

        builder.addInterceptor(new NvMonitorInterceptor());
        if (mNvnetworkInterceptors != null && !mNvnetworkInterceptors.isEmpty()) {
            for (Interceptor2 interceptor2 : mNvnetworkInterceptors) {
                builder.addInterceptor(interceptor2);
            }
        }

        if (isFailOver) {
            builder.addInterceptor(new NvPostFailOverInterceptor());  //添加FailOver过滤器
        }
        builder.addInterceptor(new NvLogcatInterceptor());  //日志打印
        builder.addInterceptor(new NvGzipInterceptor());  //GZIP解压

        RequestDispatcher nvDefaultNetworkService = builder.build();
        return nvDefaultNetworkService;
    }

    public OkHttpClient getOkHttpClient() {

        OkHttpClient.Builder builder = androidx.appcompat.view.menu.ListAndClientSteps.newClientBuilder()
                .connectTimeout(OKHTTP_CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(OKHTTP_READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(OKHTTP_WRITE_TIMEOUT, TimeUnit.SECONDS);

        //判断是否启用Cat监控
        if (enableCat()) {
            //用于监控httpRsp
            builder.addInterceptor(new OkNetMonitorInterceptor());
            builder.addInterceptor(new OkBizMonitorInterceptor());
        }
        // Subclass interceptors sit after the Cat monitors (when enabled) and before logcat and
        // gzip, which are always added last.
        if (mOkhttp3Interceptors != null && !mOkhttp3Interceptors.isEmpty()) {
            for (okhttp3.Interceptor okhttp3Interceptor : mOkhttp3Interceptors) {
                builder.addInterceptor(okhttp3Interceptor);
            }
        }
        builder.addInterceptor(new OkLogcatInterceptor());    //日志打印
        builder.addInterceptor(new OkGzipInterceptor());      //GZIP解压
        return builder.build();
    }

    public boolean enableCandy() {
        return true;
    }

    /**
     * 是否使用CAT监控拦截器
     */
    public boolean enableCat() {
        return true;
    }

    /**
     * 是否使用长链（shark）
     */
    public boolean enableShark() {
        return true;
    }

    /**
     * 请求的URL的域名地址
     */
    @NonNull
    abstract public String getBaseUrl();

    /**
     * 网络检查比例，默认是100%。
     */
    public int getCheckNetworkScale() {
        return 100;
    }

    /**
     * Null or an empty map means no params interceptor is installed; a non-empty map is fetched
     * again per request.
     */
    @Nullable
    public Map<String, String> getDefaultParams() {
        return null;
    }

    @Nullable
    public Map<String, String> getDefaultQueries() {
        // Null or an empty map means no queries interceptor is installed.
        return null;
    }

    @Nullable
    public Map<String, String> getDefaultHeaders() {
        // Null or an empty map means no headers interceptor is installed.
        return null;
    }

    @Nullable
    public List<Interceptor> getInterceptors() {
        // Returned interceptors are appended after the built-in ones and shared by all three
        // Retrofit instances.
        return null;
    }

    /**
     * 添加OkHttp拦截器，对http、https、shark、sharkFailover请求都有效
     */
    @Nullable
    public List<okhttp3.Interceptor> getOkhttp3Interceptors() {
        return null;
    }

    /**
     * 添加nvnetwork拦截器，对shark、sharkFailover请求有效
     */
    @Nullable
    public List<Interceptor2> getNvnetworkInterceptors() {
        return null;
    }

    /**
     * @return the ApplicationContext
     */
    @NonNull
    abstract public Context getApplicationContext();


}
