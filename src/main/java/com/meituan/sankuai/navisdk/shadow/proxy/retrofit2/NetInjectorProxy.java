package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;

import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.meituan.kernel.net.NetConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;

@Keep
public class NetInjectorProxy {

    private final NetConfig netInjector;

    /**
     * Builds a TimeoutNetInjector. Each timeout pairs with its own unit, e.g. 10 with
     * TimeUnit.SECONDS.
     */
    public NetInjectorProxy(long connectTimeout, TimeUnit conTimeUnit, long readTimeout, TimeUnit readTimeUnit,
                            long writeTimeout, TimeUnit writeTimeUnit, boolean retryOnConnectionFailure,
                            Interceptor[] interceptors){
        netInjector = new TimeoutNetInjector(connectTimeout,conTimeUnit,readTimeout,readTimeUnit,writeTimeout,
                writeTimeUnit,retryOnConnectionFailure,interceptors);
    }

    public NetConfig getNetInjector(){
        return netInjector;
    }
    /**
     * Selects the interceptor-based injector. The constructor used fixes which b subclass
     * getNetInjector returns.
     */
    public NetInjectorProxy(boolean isStarshipActive,boolean isStarship, RxInterceptor[] rxInterceptors){
        netInjector = new InterceptorNetInjector(isStarshipActive,rxInterceptors);
    }
}
