/*
 * Exposes the test-environment switching calls without any behavior. getRuleUrl hands back its
 * input URL, both getEnvId overloads return -1 and setEffectUrl returns null. The scan, listener
 * and init methods do nothing, so callers get the same fixed results whatever context they pass.
 */
package com.sankuai.meituan.switchtestenv;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class DevOnekeySwitchTestEnv {

    public static synchronized String getRuleUrl(Context context, String unParseUrl) {
        return unParseUrl;
    }

    public static int getEnvId() {
        return -1;
    }

    public static int getEnvId(Context context) {
        return -1;
    }

    @Deprecated
    public static String getCurrentEnvName() {
        return "";
    }

    public static String getCurrentEnvName(Context context) {
        return "";
    }

    public static void scanUrlSwitchTestEnv(Context context, int type) {
    }

    public static void scanUrlSwitchTestEnv(Context context, String url) {
    }

    public static void initForwardRulesChangeListener(Context context) {
    }

    public static void setSwitchTestEnvListener(SwitchTestEnvListener listener) {
    }

    public synchronized static List<String> setEffectUrl(int envId, Map<String, String> newHostMap) {
        return null;
    }
}
