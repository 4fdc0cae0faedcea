package com.meituan.android.yoda.network;

import android.content.Context;

import com.meituan.android.yoda.model.behavior.BehaviorTracker;
import com.meituan.android.yoda.plugins.PluginManager2;
import com.meituan.android.yoda.util.ResourceUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NetworkBase {
    public static final String FE_VERSION;

    /**
     * Starts true; activate() sets it back to true after something has cleared it.
     */
    public final AtomicBoolean firstRun = new AtomicBoolean(true);

    static {
        Context context = ResourceUtil.context;
        FE_VERSION = "1.18.0.324";
    }

    public final void activate() {
        // Has no effect when the flag is already true.
        firstRun.compareAndSet(false, true);
    }

    /**
     * Writes into the map it is given and returns that same map, overwriting existing keys; a null
     * map throws. Values go in as strings, e.g. id 7 becomes "7" and enable false becomes "false".
     */
    public static HashMap fillCommonParams(int id, String requestCode, String listIndex, boolean enable, HashMap params) {
        params.put("id", String.valueOf(id));
        params.put("request_code", requestCode);
        params.put("listIndex", listIndex);
        params.put("feVersion", FE_VERSION);

        // the fingerprint sent is always empty
        PluginManager2.getInstance().getFingerprintPlugin();
        params.put("fingerprint", "");
        params.put("accessibility_enabled", String.valueOf(enable));
        BehaviorTracker.addBehaviorParams(params);

        return params;
    }

    public static CommonNetworkService getInstance() {
        // The holder class is initialized once by the JVM, so the instance is created once even
        // with concurrent callers.
        return CommonNetworkService.InstanceHolder.instance;
    }
}
