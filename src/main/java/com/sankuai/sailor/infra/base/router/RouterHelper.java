package com.sankuai.sailor.infra.base.router;

import android.app.Application;

import com.meituan.android.mrn.util.MrnUtils;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.UriInterceptor;

public final class RouterHelper {

    public static DefaultRootUriHandler routerInstance;

    /**
     * init must run before navigate, since it creates routerInstance and hands it to Router.init.
     */
    public static void init(Application application) {
        ServiceProvider.getMonitor();
        ServiceProvider.getMonitor();
        routerInstance = new DefaultRootUriHandler(application, "sailord", "app.example");
        // The generated route tables and the network interceptors go into the router's registry first.
        MrnUtils.registerInterceptors();
        Router.init(routerInstance);
    }

    public static void navigate(String url, Class<?> cls, UriInterceptor... options) {
        // The exception is only passed to Debugger.fatalException, not thrown here.
        if (routerInstance == null) {
            Debugger.fatalException(new RuntimeException("RouterImplements注册页面前需要先初始化"));
        }
        routerInstance.getUriAnnotationHandler().register(null, null, url, cls, options);
    }
}
