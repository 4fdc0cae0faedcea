/*
 * Helpers for a network request detour experiment. They check whether an assigned group takes part
 * and send a metric saying whether the experiment was hit. They also hand two fixed host constants
 * to the network library, and read the experiment key and write a status flag in a dedicated
 * storage channel. All methods are static and hold no state of their own.
 */
package com.sankuai.sailor.infra.base.network.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.ApplicationContextHolder;
import com.dianping.monitor.impl.MetricBatch;
import com.dianping.nvnetwork.m;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NetRequestDetour {

    /**
     * Both keys live in the CHANNEL_NET_REQUEST_DETOUR storage channel.
     */
    private static final String KEY_NET_REQUEST_DETOUR_EXP_KEY = "key_net_request_detour_exp_key";

    private static final String KEY_NET_REQUEST_DETOUR_STATUS = "key_net_request_detour_status";

    private static final String HOST_OVERSEA_IP_1 = "203.0.113.1";
    private static final String HOST_OVERSEA_IP_2 = "203.0.113.2";

    private static final String CHANNEL_NET_REQUEST_DETOUR = "channel_net_request_detour";

    private static final String VALID_GROUP_A = "A";

    private static final String VALID_GROUP_B = "B";

    private static final String VALID_GROUP_E = "E";


    /**
     * True only for exactly "A", "B" or "E", compared case-sensitively. Null or any other group
     * gives false.
     */
    public static boolean isValidGroup(String group) {
        return TextUtils.equals(group, VALID_GROUP_A)
                || TextUtils.equals(group, VALID_GROUP_B)
                || TextUtils.equals(group, VALID_GROUP_E);
    }


    /**
     * Sends one metric with value 1.0, tagged with the hit flag as "1" or "0", the experiment key,
     * the app and system versions, and fixed scene, environment and platform values. The batch is
     * built with the number 515 and the device uuid, as passed.
     */
    public static void reportHitStatus(String expKey, boolean isHit) {
        Context context = ApplicationContextHolder.getContext();
        String uuid = PlatformInfo.getInstance().getUuid();
        MetricBatch batch = new MetricBatch(context, 515, uuid);
        batch.addMetric("NetRequestDetour", Collections.singletonList(1.0f));
        batch.addTag("hitStatus", isHit ? "1" : "0");
        batch.addTag("expKey", expKey);
        batch.addTag("scene", "0");
        batch.addTag("slEnv", "prod");
        batch.addTag("slAppVer", PlatformInfo.getInstance().getVersionName());
        batch.addTag("slSysVer", Build.VERSION.RELEASE);
        batch.addTag("slPlatform", "Android");
        batch.send();
    }

    /**
     * Builds the list from the two host constants in this order and passes it to m.G.
     */
    public static void setDefaultHosts() {
        List<String> defaultHosts = new ArrayList<>();
        defaultHosts.add(HOST_OVERSEA_IP_1);
        defaultHosts.add(HOST_OVERSEA_IP_2);
        m.G(defaultHosts);
    }

    /**
     * Returns the stored experiment key, or "" when none has been saved.
     */
    public static String getExpKey(Application application) {
        return CipStorage.getInstance(application, CHANNEL_NET_REQUEST_DETOUR)
                .getString(KEY_NET_REQUEST_DETOUR_EXP_KEY, "");
    }

    /**
     * Writes the flag under its own key in the same channel that getExpKey reads.
     */
    public static void saveStatus(Application application, boolean status) {
        CipStorage.getInstance(application, CHANNEL_NET_REQUEST_DETOUR)
                .putBoolean(KEY_NET_REQUEST_DETOUR_STATUS, status);
    }

}
