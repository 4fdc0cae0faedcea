package com.meituan.crashreporter.crash;

import android.app.Application;

import com.meituan.crashreporter.CrashEnvironment;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.snare.SnareCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adds the crash reporter's environment to each recorded crash: the custom fields ("option") and
 * the network type.
 */
public final class CrashCallback extends SnareCallback {
    public Application application;

    @Override
    public void onCrash(String uuid, boolean sampled, boolean launchCrash) {
    }

    @Override
    public Map<String, String> getCrashExtraInfo(String uuid, boolean sampled) {
        HashMap<String, String> map = new HashMap<>();
        CrashEnvironment environment = CrashReporter.getEnvironment();
        if (environment != null) {
            map.put("option", environment.getExtraJson().toString());
            map.put("net", environment.getNetworkType());
        }
        return map;
    }

    /**
     * Adds what the registered CrashInfoProviders give for a Java crash.
     */
    public static final class ExtraCallback extends SnareCallback {
        @Override
        public void onCrash(String uuid, boolean sampled, boolean launchCrash) {
        }

        @Override
        public Map<String, String> getCrashExtraInfo(String uuid, boolean sampled) {
            HashMap<String, String> map = new HashMap<>();
            CrashEnvironment environment = CrashReporter.getEnvironment();
            if (environment != null) {
                JSONObject info = environment.getCrashInfo("java", sampled);
                Iterator<String> keys = info.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, String.valueOf(info.opt(key)));
                }
            }
            return map;
        }
    }
}
