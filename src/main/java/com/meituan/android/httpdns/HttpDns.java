package com.meituan.android.httpdns;

import android.content.Context;

import com.dianping.nvnetwork.CommonUtils2;
import com.facebook.react.uimanager.h0;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.meituan.serviceloader.ServiceLookup;

public final class HttpDns {

    public static String cityId;

    public static Context appContext;

    public static String getCityId() {
        return cityId;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Deprecated
    public static void resetState() {
        HttpDnsConfig.getInstance().markStatusFailed();
        h0.r(new CommonUtils2(0));
    }

    public static void init(Context context, String cityId) {
        // Keeps the application context so no shorter-lived context is held statically.
        appContext = context.getApplicationContext();
        int id = -1;
        try {
            // A null or non-numeric id throws here and leaves id at -1; the string "-1" gives the
            // same result.
            id = Integer.parseInt(cityId);
        } catch (Exception ignore) {
        }
        // An unparsable city id falls back to the stored one; a valid one is stored
        if (id == -1) {
            // Falls back to "-1" when no id was ever stored.
            cityId = DnsCallback.getStorage(appContext).getString("httpdns_city_id", "-1");
        } else {
            DnsCallback.getStorage(appContext).putString("httpdns_city_id", cityId);
        }
        // The parameter shadows the static field, hence the class qualifier.
        HttpDns.cityId = cityId;
        // Config loading is skipped when no IConfigInit is registered.
        ServiceLookup<IConfigInit> lookup = ServiceLoader.loadIterable(IConfigInit.class, "ConfigInit");
        IConfigInit init = lookup == null ? null : lookup.load();
        if (init != null) {
            init.init(context, HttpDns.cityId, new ConfigApplier());
        }
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void setIdentifiers(String xUUID, String fingerprint, String cityId) {
        DnsResolver.setHost(xUUID);
        DnsResolver.setVipHost(fingerprint);
        DnsResolver.setFallbackIp(cityId);
    }
}
