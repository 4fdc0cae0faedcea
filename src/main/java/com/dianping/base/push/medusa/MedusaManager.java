package com.dianping.base.push.medusa;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.dianping.base.push.pushservice.PushSdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push client of the main process: it reports the device's environment (ids, city, language,
 * push token, whether it is in the foreground) to the push server at start and on every change;
 * HeartbeatScheduler calls onHeartbeat to report it again every three minutes. A new push token
 * (RECEIVE_TOKEN, heard by PushTokenManager's receiver from init on) is reported when it arrives.
 */
public final class MedusaManager {

    private static final MedusaManager INSTANCE = new MedusaManager();

    public volatile Context context;
    private volatile PushEnvironmentProvider provider;
    private volatile boolean foreground;
    /** PushTokenManager's receiver calls requestToken, a static that cannot be this class's own as well. */
    private final PushTokenManager tokenManager = new PushTokenManager() {
    };

    public static MedusaManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, PushEnvironmentProvider environmentProvider) {
        context = application;
        provider = environmentProvider;
        environmentProvider.registerAppStateCallbacks();
        environmentProvider.registerOneIdListener();
        environmentProvider.registerDeviceIdListener();
        IntentFilter filter = new IntentFilter("com.dianping.dpmtpush.RECEIVE_TOKEN");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(tokenManager.tokenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(tokenManager.tokenReceiver, filter);
        }
        refresh();
    }

    public void onForeground() {
        foreground = true;
        refresh();
    }

    public void onBackground() {
        foreground = false;
        refresh();
    }

    public void onHeartbeat() {
        refresh();
    }

    /** A new push token arrived: report it. */
    public void requestToken() {
        refresh();
    }

    /** Reports the current environment; nothing happens before init. */
    public void refresh() {
        PushEnvironmentProvider environment = provider;
        Context appContext = context;
        if (environment == null || appContext == null) {
            return;
        }
        JSONObject report = new JSONObject();
        try {
            report.put("deviceId", environment.getDeviceId());
            report.put("uuid", environment.getUuid());
            report.put("cityId", environment.getCityId());
            report.put("language", environment.getLanguageTag());
            report.put("pushToken", PushSdkInfo.getPushToken(appContext));
            report.put("foreground", foreground);
        } catch (JSONException e) {
            // Only a null name or a non-finite number throws; neither occurs here.
            return;
        }
        MedusaServer.report(report);
    }
}
