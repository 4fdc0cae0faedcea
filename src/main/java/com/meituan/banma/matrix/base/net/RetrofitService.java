/*
 * A single process-wide instance of BaseRetrofitService, created through a holder class; its base
 * constructor immediately calls the hooks below to build the interceptors and Retrofit instances.
 * It takes the base URL from a system property or the Matrix debug flag, supplies per-request
 * default params from the Matrix config and device info, and adds a trace-id interceptor. Because
 * enableShark returns false, URL-based routing always picks the plain OkHttp Retrofit.
 */
package com.meituan.banma.matrix.base.net;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.matrix.IMatrix;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.net.interceptor.TraceIdInterceptor;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RetrofitService extends BaseRetrofitService {
    static public class SingletonHolder {
        /**
         * Created when the holder class is first initialised, normally on the first getInstance
         * call; JVM class initialisation makes that creation happen once.
         */
        static RetrofitService INSTANCE = new RetrofitService();

        private SingletonHolder() {}
    }

    static public RetrofitService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @NonNull
    @Override
    public Context getApplicationContext() {
        return MatrixBaseInit.appContext();
    }

    @NonNull
    @Override
    public String getBaseUrl() {
        // Any non-null value of the matrix.url property is returned as-is and overrides the
        // debug-based choice.
        String host = System.getProperty("matrix.url");
        if (host != null) {
            return host;
        } else if(Matrix.getInstance().debug) {
            host = "http://api-test.example";
        }else {
            host = "https://api.example";
        }
        return host;
    }

    /**
     * Keys of the default params map sent with each request.
     */
    static public final  String APP_ID          = "appId";
    static public final  String OS_TYPE         = "osType";
    static public final  String APP_VERSION     = "appVersion";
    static public final  String MT_USER_TOKEN   = "mtUserToken";
    static public final  String MT_USER_ID      = "mtUserId";
    static public final  String RIDER_ID        = "riderId";
    static public final  String CITY_ID         = "cityId";
    static public final  String OS_VERSION      = "osVersion";
    static public final  String DEVICE_BRAND    = "deviceBrand";
    static public final  String DEVICE_TYPE     = "deviceType";
    static public final  String SDK_VERSION     = "sdkVersion";
    static public final  String PDL_NAME        = "pdlName";

    @Nullable
    @Override
    public Map<String, String> getDefaultParams() {
        // Called once during construction, where the non-empty result installs the params
        // interceptor, and again for every request, so the config and rider values reflect their
        // state at send time.
        IMatrix config = Matrix.getInstance().config();
        HashMap<String, String> params = new HashMap<>();

        params.put(APP_ID, String.valueOf(config.appId()));
        // osType is fixed to 1.
        params.put(OS_TYPE, String.valueOf(1));
        params.put(APP_VERSION, AppInfo.appVersion);
        params.put(MT_USER_TOKEN, config.riderInfo().mtUserToken);
        params.put(MT_USER_ID, String.valueOf(config.riderInfo().mtUserId));
        params.put(RIDER_ID, String.valueOf(config.riderInfo().riderId));
        params.put(CITY_ID, String.valueOf(config.riderInfo().cityId));

        params.put(OS_VERSION, Build.VERSION.RELEASE);
        params.put(DEVICE_BRAND, AppInfo.brand);
        params.put(DEVICE_TYPE, AppInfo.dType);

        params.put(SDK_VERSION, "0.0.9.24-keeta");
        params.put(PDL_NAME, config.pdLine());

        return params;
    }

    @Nullable
    @Override
    public Map<String, String> getDefaultHeaders() {
        // An empty map means initDefaultHeaders installs no header interceptor.
        return new HashMap<>();
    }

    @Nullable
    @Override
    public List<Interceptor> getInterceptors() {
        // Appended after the built-in interceptors in the shared Retrofit list.
        TraceIdInterceptor traceId = new TraceIdInterceptor();
        List<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.add(traceId);
        return interceptorList;
    }

    @Nullable
    @Override
    public Map<String, String> getDefaultQueries() {
        // An empty map means no default queries interceptor is installed.
        Map<String, String> queries = new HashMap<>();
        return queries;
    }

    @Override
    public boolean enableCandy() {
        return false;
    }

    @Override
    public boolean enableCat() {
        // Keeps the Cat network and business monitor interceptors on every OkHttpClient.
        return true;
    }

    @Override
    public boolean enableShark() {
        // Makes sharkEnable and sharkFailOverEnable false, so only explicit connection types 2 and
        // 3 reach the shark instances.
        return false;
    }

    /**
     * The base constructor still runs init here, before this body.
     */
    private RetrofitService() {
        //Privatly, Disabled any Instantiation.
    }


}
