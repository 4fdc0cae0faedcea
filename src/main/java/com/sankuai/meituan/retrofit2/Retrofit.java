/*
 * Turns an annotated service interface into a dynamic proxy whose methods produce calls, and
 * RetrofitBuilder assembles its settings. A proxy call resolves its Method once into a
 * ServiceMethod, cached per instance, and wraps the arguments in a ServiceInvocation. A new
 * RetrofitCall then carries the raw call factory, the response converter, this instance's and the
 * static shared interceptors, the callback executor and the tag. The method's CallAdapter adapts
 * that call into the return value. callAdapter and the converter lookups scan their factory lists
 * in order and return the first non-null answer. newCall builds a RetrofitCall straight from a
 * Request2.
 */
package com.sankuai.meituan.retrofit2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.concurrent.HandlerExecutor;
import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.meituan.kernel.net.NetConfig;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 设计关键点
 * - 通过builder生成者模式， 设计build配置
 * - 通过CallAdapterFactory 工厂模式， 适配call
 * - 通过动态代理模式,  create 自动生成代理对象
 * - Converter 适配器模式
 */
public final class Retrofit {
    /**
     * Read-only view in lookup order. When built by RetrofitBuilder, BuiltInConverters sits at
     * index 0.
     */
    public final List<Converter.ConverterFactory> converterFactories;
    /*请求部分的拦截器*/
    public final ArrayList callInterceptors;
    /**
     * Static, so every Retrofit instance passes this same list to each RetrofitCall it creates,
     * alongside its own callInterceptors.
     */
    public static final ArrayList sharedInterceptors = new ArrayList();
    public static final Retrofit.NoOpListener noOpListener = new Retrofit.NoOpListener();
    /**
     * When built by RetrofitBuilder, user factories come first and the platform default adapter
     * factory comes last, so a user factory that accepts a return type wins.
     */
    public final List<CallAdapter.CallAdapterFactory> callAdapterFactories;
    public static final CallMonitor callMonitor = new CallMonitor();
    public static final DefaultHook defaultHook = new DefaultHook();
    public final RawCall.Factory callFactory;
    /**
     * Executor that RetrofitBuilder.build hands to the platform default call adapter factory.
     */
    public final Executor adapterExecutor;
    public final String tag;
    /**
     * Passed to each RetrofitCall. It comes from setExecutorService or from the platform default
     * callback executor.
     */
    public final Executor callbackExecutor;
    public final HttpUrl2 baseUrl;
    /* 按 Method 缓存已解析的 ServiceMethod */
    public final LinkedHashMap serviceMethodCache = new LinkedHashMap();

    /**
     * The two factory lists are wrapped read-only, but callInterceptors is stored as given.
     * RetrofitBuilder passes its own interceptors list, so interceptors added to the builder after
     * build show up here.
     */
    public Retrofit(RawCall.Factory callFactory, HttpUrl2 baseUrl, ArrayList converterFactories, ArrayList callAdapterFactories, ArrayList callInterceptors, Executor callbackExecutor, Executor adapterExecutor, String tag) {
        this.callFactory = callFactory;
        this.baseUrl = baseUrl;
        this.converterFactories = Collections.unmodifiableList(converterFactories);
        this.callAdapterFactories = Collections.unmodifiableList(callAdapterFactories);
        this.callInterceptors = callInterceptors;
        this.callbackExecutor = callbackExecutor;
        this.adapterExecutor = adapterExecutor;
        this.tag = tag;
    }

    public final HttpUrl2 getBaseUrl() {
        return this.baseUrl;
    }

    public final CallAdapter<?> callAdapter(Type returnType, Annotation[] annotations) {
        Utils2.checkNotNull(returnType, "returnType == null");
        Utils2.checkNotNull(annotations, "annotations == null");
        List factories = this.callAdapterFactories;//本身就有default
        // The search starts just after the first null entry, or at 0 when there is none. For [A,
        // null, B, D], start is 2, so only B and D are asked.
        int start = factories.indexOf((Object) null) + 1;
        int count = factories.size();
        //依次搜索添加的adapter，如果方法实现对应的需求
        for (int i = start; i < count; ++i) {
            // A factory declines by returning null. The first non-null adapter is used, so list
            // order is priority.
            CallAdapter adapter = ((CallAdapter.CallAdapterFactory) factories.get(i)).get(returnType, annotations, this);
            if (adapter != null) {
                return adapter;
            }
        }
        // The error names each factory that was tried, by class name, from the same start index.
        StringBuilder builder = (new StringBuilder("Could not locate call adapter for ")).append(returnType).append(".\n");
        builder.append("  Tried:");
        for (int count1 = factories.size(); start < count1; ++start) {
            builder.append("\n   * ").append(((CallAdapter.CallAdapterFactory) factories.get(start)).getClass().getName());
        }
        throw new IllegalArgumentException(builder.toString());
    }

    public final RawCall.Factory getCallFactory() {
        return this.callFactory;
    }

    public final <T> T create(final Class<T> serviceClass) {
        Utils2.checkInterface(serviceClass);
        return (T) Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class[]{serviceClass}, new InvocationHandler() {
            public final Platform2 platform = Platform2.defaultPlatform();

            @Override
            public final Object invoke(Object proxy, Method method, Object... args) throws Throwable {
                // equals, hashCode, toString and other Object methods run against the
                // InvocationHandler itself, so toString describes the handler.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                } else {
                    ServiceMethod serviceMethod;
                    // Lookup and build both happen under the cache's lock, so each Method is
                    // parsed once per Retrofit even when several threads call it first. Threads
                    // wait while a build is in progress.
                    synchronized (Retrofit.this.serviceMethodCache) {
                        serviceMethod = (ServiceMethod) Retrofit.this.serviceMethodCache.get(method);
                        if (serviceMethod == null) {
                            serviceMethod = new ServiceMethod.ServiceMethodBuilder<>(Retrofit.this, method).build();
                            Retrofit.this.serviceMethodCache.put(method, serviceMethod);
                        }
                    }
                    // A new ServiceInvocation and RetrofitCall are made on every invocation. Only
                    // the ServiceMethod is reused.
                    ServiceInvocation serviceInvocation = new ServiceInvocation(serviceMethod, args);
                    return serviceMethod.callAdapter.adapt(new RetrofitCall(
                            serviceInvocation,
                            Retrofit.this.callFactory,
                            serviceMethod.responseConverter,
                            Retrofit.this.callInterceptors,
                            Retrofit.sharedInterceptors,
                            Retrofit.this.callbackExecutor,
                            Retrofit.this.tag));
                }
            }
        });
    }

    public static final class NoOpListener {
        public final void onStart() {
            ArrayList sharedInterceptors = Retrofit.sharedInterceptors;
        }

        public final void onEnd() {
            ArrayList sharedInterceptors = Retrofit.sharedInterceptors;
        }
    }

    /**
     * Bypasses the proxy and any call adapter and returns the RetrofitCall itself.
     * request.isStreaming() picks the converter: ResponseConverters.INSTANCE when true,
     * RequestConverters.INSTANCE otherwise.
     */
    public final RetrofitCall newCall(Request2 request) {
        return new RetrofitCall(
                new ServiceInvocation(request),
                this.callFactory,
                (Converter) (request.isStreaming() ?
                        BuiltInConverters.ResponseConverters.INSTANCE :
                        BuiltInConverters.RequestConverters.INSTANCE),
                this.callInterceptors,
                Retrofit.sharedInterceptors,this.callbackExecutor,
                this.tag);
    }

    /**
     * 查找能把 type 转成请求体的 Converter
     *
     * @param type                 请求与解析 类型Type
     * @param parameterAnnotations 参数上的注解
     * @param methodAnnotations    方法上的注解
     * @param <T>                  泛型对应的请求的对象
     */
    public final <T> Converter<T, RequestBody2> requestBodyConverter2(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        Utils2.checkNotNull(type, "type == null");
        Utils2.checkNotNull(methodAnnotations, "methodAnnotations == null");
        List factories = this.converterFactories;
        // Same scan as callAdapter, starting after the first null entry. With a builder-made list,
        // BuiltInConverters is asked first, so a user factory sees only the types it declines.
        int start = factories.indexOf((Object) null) + 1;
        int count = factories.size();
        for (int i = start; i < count; ++i) {
            Converter.ConverterFactory factory = (Converter.ConverterFactory) factories.get(i);
            Converter converter = factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, this);
            if (converter != null) {
                return converter;
            }
        }

        StringBuilder builder = (new StringBuilder("Could not locate RequestBody converter for ")).append(type).append(".\n");

        builder.append("  Tried:");
        for (int count1 = factories.size(); start < count1; ++start) {
            builder.append("\n   * ").append(((Converter.ConverterFactory) factories.get(start)).getClass().getName());
        }

        throw new IllegalArgumentException(builder.toString());
    }

    public final <T> Converter<ResponseBody2, T> responseBodyConverter2(Type type, Annotation[] annotations) {
        Utils2.checkNotNull(type, "type == null");
        Utils2.checkNotNull(annotations, "annotations == null");
        List factories = this.converterFactories;
        // Same order as requestBodyConverter2. Throws IllegalArgumentException naming the tried
        // factories when none returns a converter.
        int start = factories.indexOf((Object) null) + 1;
        int count = factories.size();
        for (int i = start; i < count; ++i) {
            Converter converter = ((Converter.ConverterFactory) factories.get(i)).responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        StringBuilder builder = (new StringBuilder("Could not locate ResponseBody converter for ")).append(type).append(".\n");
        builder.append("  Tried:");
        for (int count1 = factories.size(); start < count1; ++start) {
            builder.append("\n   * ").append(((Converter.ConverterFactory) factories.get(start)).getClass().getName());
        }
        throw new IllegalArgumentException(builder.toString());
    }

    public final <T> Converter<T, String> stringConverter2(Type type, Annotation[] annotations) {
        Utils2.checkNotNull(type, "type == null");
        // Unlike the body lookups, this scans from index 0 and does not check annotations. It
        // never throws: when no factory answers, it returns the ToStringConverters instance.
        List interceptors = this.converterFactories;
        int i = 0;
        for (int count = interceptors.size(); i < count; ++i) {
            Converter.ConverterFactory converterFactory = (Converter.ConverterFactory) interceptors.get(i);
            Converter converter = converterFactory.stringConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        return (Converter<T, String>) BuiltInConverters.ToStringConverters.INSTANCE;
    }

    /**
     * Collects settings for build, and its setters return this for chaining. build copies both
     * factory lists but passes the interceptors list itself.
     */
    public static final class RetrofitBuilder {
        public final Platform2 platform;
        public final ArrayList converterFactories;
        public final ArrayList callAdapterFactories;
        public final ArrayList interceptors;
        public ExecutorService executorService;
        public RawCall.Factory callFactory;
        public String factoryName;
        public HandlerExecutor handlerExecutor;
        public NetConfig netCallFactory;
        public String tag;
        public HttpUrl2 baseUrl;

        public RetrofitBuilder() {
            this.platform = Platform2.defaultPlatform();
            this.converterFactories = new ArrayList();
            this.callAdapterFactories = new ArrayList();
            this.interceptors = new ArrayList();
            // BuiltInConverters goes in first, so it precedes every factory added through
            // addConverterFactory.
            this.converterFactories.add(new BuiltInConverters());
        }

        /**
         * 设置baseUrl，必须以 / 结尾
         */
        public final RetrofitBuilder setBaseUrl(String baseUrl) {
            Utils2.checkNotNull(baseUrl, "baseUrl == null");
            // A null result from parse is rejected with IllegalArgumentException.
            HttpUrl2 httpUrl2 = HttpUrl2.parse(baseUrl);
            if (httpUrl2 == null) {
                throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            } else {
                List<String> pathSegments = httpUrl2.pathSegments();
                // Accepted only when the last entry of pathSegments() is the empty string.
                // Otherwise the message shows the parsed URL.
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    throw new IllegalArgumentException((new StringBuilder()).append("baseUrl must end in /: ").append(httpUrl2).toString());
                } else {
                    this.baseUrl = httpUrl2;
                }
            }
            return this;
        }

        /**
         * 方法用于增加数据解析工厂，用来将请求体解析成对应的参数，或者将返回参数转换为对应的Java对象
         */
        public final RetrofitBuilder addConverterFactory(Converter.ConverterFactory converterFactory) {
            // Added after BuiltInConverters. Among user factories, earlier additions are asked
            // first.
            ArrayList converterFactories = this.converterFactories;
            Utils2.checkNotNull(converterFactory, "factory == null");
            converterFactories.add(converterFactory);
            return this;
        }

        public final RetrofitBuilder addCallAdapterFactory(CallAdapter.CallAdapterFactory calladapterFactory) {
            // Order of addition is lookup order, and build appends the platform default after
            // these.
            this.callAdapterFactories.add(calladapterFactory);
            return this;
        }

        public final RetrofitBuilder addInterceptor(Interceptor interceptor) {
            if (interceptor == null) {
                throw new NullPointerException("interceptor == null");
            } else {
                this.interceptors.add(interceptor);
            }
            return this;
        }

        public final RetrofitBuilder addInterceptors(List interceptors) {
            if (interceptors == null) {
                throw new NullPointerException("interceptors==null");
            } else {
                if (!interceptors.isEmpty()) {
                    this.interceptors.addAll(interceptors);
                }
            }
            return this;
        }

        public final RetrofitBuilder setCallFactory(RawCall.Factory callFactory) {
            Utils2.checkNotNull(callFactory, "factory == null");
            this.callFactory = callFactory;
            return this;
        }

        /**
         * Highest precedence in build. When set, the call factory comes from
         * RawCallFactoryRegistry.forName, and netCallFactory and setCallFactory are ignored.
         */
        public final RetrofitBuilder setFactoryName(String factoryName) {
            this.factoryName = factoryName;
            return this;
        }

        public final RetrofitBuilder setNetCallFactory(@NonNull NetConfig netCallFactory) {
            this.netCallFactory = netCallFactory;
            return this;
        }

        public final RetrofitBuilder setHandlerExecutor(HandlerExecutor handlerExecutor) {
            this.handlerExecutor = handlerExecutor;
            return this;
        }

        public final RetrofitBuilder useRetrofitDownloader() {
            // TextUtils.isEmpty on this non-empty literal is false, so the tag is always set to
            // "RetrofitDownloader". build passes the tag on to every RetrofitCall.
            if (!TextUtils.isEmpty("RetrofitDownloader")) {
                this.tag = "RetrofitDownloader";
            }
            return this;
        }

        /**
         * This executor becomes callbackExecutor. Without it, build uses the platform default.
         */
        public final RetrofitBuilder setExecutorService(ExecutorService executorService) {
            Utils2.checkNotNull(executorService, "executor == null");
            this.executorService = executorService;
            return this;
        }

        public final Retrofit build() {
            if (this.baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            } else {
                RawCall.Factory callFactory = this.callFactory;
                RawCall.Factory factory = null;
                // Precedence is factoryName, then netCallFactory, then callFactory, and only the
                // first one set is tried. With factoryName and callFactory both set, a null
                // forName result falls to getDefault, not to callFactory.
                if (this.factoryName != null) {
                    factory = RawCallFactoryRegistry.forName(this.factoryName);
                } else if (this.netCallFactory != null) {
                    factory = RawCallFactoryRegistry.forConfig(this.netCallFactory);
                } else if (callFactory != null) {
                    factory = callFactory;
                }
                if (factory == null) {
                    factory = RawCallFactoryRegistry.getDefault();
                }
                Executor callbackExecutor = this.executorService;
                Platform2 platform = this.platform;
                if (callbackExecutor == null) {
                    ArrayList sharedInterceptors = Retrofit.sharedInterceptors;
                    callbackExecutor = platform.defaultCallbackExecutor();
                }
                // The same executor goes to the default call adapter factory and becomes the
                // Retrofit's adapterExecutor.
                Executor handlerExecutor = this.handlerExecutor;
                if (this.handlerExecutor == null) {
                    handlerExecutor = platform.defaultHandlerExecutor();
                }
                // Copies the list so later builder changes do not reach this Retrofit. The
                // platform default adapter is appended after every user factory as the fallback.
                ArrayList callAdapterFactories = new ArrayList(this.callAdapterFactories);
                callAdapterFactories.add(platform.defaultCallAdapterFactory(handlerExecutor));
                ArrayList converterFactories = new ArrayList(this.converterFactories);
                return new Retrofit(factory, this.baseUrl, converterFactories, callAdapterFactories, this.interceptors, callbackExecutor, handlerExecutor, this.tag);
            }
        }
    }
}
