package com.sankuai.titans.base;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.sankuai.titans.adapter.base.TitansServiceManager;
import com.sankuai.titans.protocol.adaptor.ITitansAppAdaptor;
import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.services.ICookieService;
import com.sankuai.titans.protocol.services.IServiceManager;

import java.util.Map;

/**
 * The web container's entry: init keeps the app's adaptor and context; containers read them here.
 */
public final class Titans {

    private static volatile ITitansAppAdaptor appAdaptor;
    private static volatile ITitansContext titansContext;
    /** Answers while no adaptor is installed: no cookies, the base statistics. */
    private static final IServiceManager NO_APP_SERVICES = new TitansServiceManager(null, false) {
        @Override
        public ICookieService getCookieService() {
            return null;
        }
    };

    private Titans() {
    }

    public static synchronized void init(Context context, ITitansAppAdaptor adaptor) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        titansContext = new ITitansContext() {
            @Override
            public Context getApplicationContext() {
                return appContext;
            }
        };
        appAdaptor = adaptor;
    }

    public static ITitansContext getTitansContext() {
        return titansContext;
    }

    public static ITitansAppAdaptor getAppAdaptor() {
        return appAdaptor;
    }

    public static IServiceManager serviceManager() {
        ITitansAppAdaptor adaptor = appAdaptor;
        IServiceManager manager = adaptor == null ? null : adaptor.getServiceManager();
        return manager == null ? NO_APP_SERVICES : manager;
    }

    /** Sets each named value as a cookie on every domain the cookie service names for it. */
    static void setCookies(ICookieService cookieService, Map<String, String> cookies) {
        if (cookieService == null || cookies == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            if (TextUtils.isEmpty(cookie.getKey()) || cookie.getValue() == null) {
                continue;
            }
            Iterable<String> domains = cookieService.getSupportDomains(cookie.getKey());
            if (domains == null) {
                continue;
            }
            for (String domain : domains) {
                String host = domain.startsWith(".") ? domain.substring(1) : domain;
                cookieManager.setCookie("https://" + host,
                        cookie.getKey() + "=" + cookie.getValue() + "; domain=" + domain + "; path=/");
            }
        }
    }
}
