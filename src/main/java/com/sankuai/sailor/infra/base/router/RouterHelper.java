package com.sankuai.sailor.infra.base.router;

import android.app.Application;

import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.waimai.router.core.d;
import com.sankuai.waimai.router.core.i;

public final class RouterHelper {

    public static com.sankuai.waimai.router.common.a_2 routerInstance;

    /**
     * init must run before navigate, since it creates routerInstance and hands it to a_2.h.
     */
    public static void init(Application application) {
        ServiceProvider.getMonitor();
        ServiceProvider.getMonitor();
        routerInstance = new com.sankuai.waimai.router.common.a_2(application, "sailord", "app.example");
        com.sankuai.waimai.router.a_2.h(routerInstance);
    }

    public static void navigate(String url, Class<?> cls, i... options) {
        // The exception is only passed to d.c, not thrown here.
        if (routerInstance == null) {
            d.c(new RuntimeException("RouterImplements注册页面前需要先初始化"));
        }
        routerInstance.m().g(null, null, url, cls, options);
    }
}
