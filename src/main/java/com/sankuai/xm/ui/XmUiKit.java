package com.sankuai.xm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.sankuai.xm.base.SdkConfig;
import com.sankuai.xm.base.service.AbstractServiceRegistry;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.base.service.CommonServiceRegistry;
import com.sankuai.xm.base.service.ServiceRegistryHolder;
import com.sankuai.xm.base.service.ServiceRegistryManager;
import com.sankuai.xm.im.ConnectionSettings;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.integration.mediapicker.MediaToolRegistry;
import com.sankuai.xm.imui.localconfig.LocalConfigManager;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionProvider;
import com.sankuai.xm.login.ConnectionClient;
import com.sankuai.xm.login.LongLinkClient;
import com.sankuai.xm.network.setting.HostManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The chat kit's entry: it starts the IM client with the app's settings, logs the user in and out
 * through the client's long link, and opens chat screens (startSession).
 */
public final class XmUiKit {
    /** startSession results: opened, the kit is not started, no session was given. */
    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_INITIALIZED = -1;
    public static final int RESULT_NO_SESSION = -2;

    private static final XmUiKit INSTANCE = new XmUiKit();
    private static volatile String loginParam;
    private static final Map<Short, Integer> popThemes = new HashMap<>();

    private volatile boolean initialized;

    /** The message database, beside the SDK's common services (CommonServiceRegistry). */
    private static final CommonServiceRegistry COMMON_SERVICES = new CommonServiceRegistry();

    /** The media picker (the chat's photo action) and the picked media's facts. */
    private static final MediaToolRegistry MEDIA_TOOLS = new MediaToolRegistry();

    private static final AbstractServiceRegistry DB_SERVICES = new AbstractServiceRegistry() {
        @Override
        public void doRegister() {
            register(DBProxy.class, new ServiceEntry<DBProxy>() {
                @Override
                public DBProxy create() {
                    return new DBProxy();
                }
            });
        }
    };

    public static XmUiKit getInstance() {
        return INSTANCE;
    }

    /** Starts the IM client for the app (bizType is its IM app id) on the given channel. */
    public boolean init(Context context, short channel, int bizType, ConnectionSettings settings) {
        if (context == null || settings == null) {
            return false;
        }
        ServiceRegistryManager.init(new ServiceRegistryHolder(new ArrayList<>(Arrays.asList(COMMON_SERVICES, DB_SERVICES, MEDIA_TOOLS))));
        SdkConfig.getInstance().initContext(context);
        SdkConfig.getInstance().registerImClient(settings);
        // The IM hosts come from the app's compass IM.URL setting (the tunnel info), else the env's.
        SdkConfig.getInstance().setTunnelInfo(settings.getTunnelHelper());
        HostManager.getInstance().initSetting(settings.getEnv());
        IMClient.getInstance().setConnectionClient(LongLinkClient.of(HostManager.getInstance().getSetting()));
        IMClient.getInstance().init(context, (short) bizType, appVersion(context), settings.getEnv(),
                IMClient.getInstance().getUid(), channel);
        initialized = true;
        return true;
    }

    private static String appVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Reloads the kit's switches (after a region change). */
    public void refresh() {
        LocalConfigManager.getInstance().loadConfig();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isInitFinished() {
        return initialized && IMClient.getInstance().isReady();
    }

    public static boolean isConnected() {
        ConnectionClient client = IMClient.getInstance().getConnectionClient();
        return client != null && client.isConnected();
    }

    /** An optional parameter the next login hands the IM server. */
    public static void setLoginParam(String param) {
        loginParam = param;
    }

    /**
     * Logs the user in through the long link; without one the client's connect listeners hear that
     * it stays disconnected.
     */
    public void login(String uid, String token) {
        ConnectionClient client = IMClient.getInstance().getConnectionClient();
        if (client == null) {
            for (IMClient.ConnectListener listener : IMClient.getInstance().getListeners(IMClient.ConnectListener.class, (short) -1)) {
                listener.onStatusChanged(ConnectStatus.DISCONNECTED);
            }
            return;
        }
        client.login(Long.parseLong(uid), token, loginParam);
    }

    public static void logout() {
        ConnectionClient client = IMClient.getInstance().getConnectionClient();
        if (client != null) {
            client.logout();
        }
        IMClient.getInstance().logoff();
    }

    /** The pop-up theme of the chat screens of a channel (0: the kit's default). */
    public static void setPopTheme(int theme, short channel) {
        synchronized (popThemes) {
            popThemes.put(channel, theme);
        }
    }

    public static int getPopTheme(short channel) {
        synchronized (popThemes) {
            Integer theme = popThemes.get(channel);
            return theme == null ? 0 : theme;
        }
    }

    /** Opens the chat of the session with the provider's fragment; RESULT_OK once it is started. */
    public int startSession(Activity activity, SessionId sessionId, SessionProvider provider, Bundle extras) {
        if (!initialized) {
            return RESULT_NOT_INITIALIZED;
        }
        if (sessionId == null || activity == null) {
            return RESULT_NO_SESSION;
        }
        SessionActivity.pendingProvider = provider;
        Intent intent = new Intent(activity, SessionActivity.class);
        intent.putExtra(SessionActivity.EXTRA_SESSION_KEY, sessionId.getKey());
        if (extras != null) {
            intent.putExtras(extras);
        }
        IMClient.getInstance().joinSession(sessionId);
        activity.startActivity(intent);
        return RESULT_OK;
    }
}
