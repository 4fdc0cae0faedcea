/*
 * Keeps the chat SDK's connection and the call service's login in step with the app's signed-in
 * account. Every entry point first checks isConnected, which reads the SDK state and, when the SDK
 * has no connection client but a stored config exists, reinitializes the SDK as a side effect.
 * connect registers one shared static ImConnectionListener, gives it the caller's callback, then
 * logs in with the account's uid and token. ensureImLogin and disconnect pair this with the call
 * facade: one hangs it up and the other cancels it, depending on the TUILogin state. The singleton
 * instance is created, but every method here is static and keeps its state in static fields.
 */
package com.sankuai.sailor.oversea.im.init;

import android.text.TextUtils;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;
import androidx.core.graphics.LogSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.oversea.im.ImSdkManager;
import com.sankuai.sailor.oversea.im.call.kit.RiderCallFacade;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.init.listener.ImConnectionCallback;
import com.sankuai.sailor.oversea.im.init.listener.ImConnectionListener;
import com.sankuai.sailor.oversea.im.monitor.ImEventReporter;
import com.sankuai.sailor.oversea.im.monitor.ImMonitor;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.login.ConnectionClient;
import com.sankuai.xm.ui.XmUiKit;
import com.tencent.qcloud.tuicore.TUILogin;
import com.dianping.base.push.pushservice.PushLogger;

public final class ImConnectionManager {
    public static volatile ImConnectionManager instance;
    /**
     * One listener is shared by every connect call; it is created lazily and then only re-armed
     * with a new callback.
     */
    public static ImConnectionListener connectionListener;

    /**
     * When not connected, this starts a connect whose callback only logs the result. The TUILogin
     * check below runs whether or not that branch ran, and hangs up the call facade when no call
     * user is logged in.
     */
    public static void ensureImLogin() {
        getInstance();
        if (!isConnected()) {
            ImConnectionCallback imConnectionCallback = new ImConnectionCallback() {
                @Override
                public final void onFailure(int code) {
                    LogSteps.logWithCode(code, "onConnectFailed fail ", "SailorImSdk");
                }

                @Override
                public final void onConnected() {
                    String tag = ImChannelConfig.callLogTag;
                    SailorUtils.logWarnWithTagCopy("SailorImSdk", "imLogin success");
                }
            };
            getInstance();
            connect(imConnectionCallback);
        }
        if (!TUILogin.isUserLogined()) {
            RiderCallFacade riderCallFacade = RiderCallFacade.INSTANCE;
            riderCallFacade.hangUp();
        }
    }

    public static ImConnectionManager getInstance() {
        if (instance == null) {
            synchronized (ImConnectionManager.class) {
                if (instance == null) {
                    instance = new ImConnectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * The returned value is the XmUiKit state read here, before any recovery. A caller that gets
     * false after a reinit must still connect. Exceptions thrown in the recovery block are logged
     * and swallowed.
     */
    public static boolean isConnected() {
        XmUiKit.getInstance();
        boolean connected = XmUiKit.isConnected();
        SailorUtils.logWarnFormattedTagged("SailorImSdk", androidx.activity.LogStrings.concat("checkConnected=", connected));
        if (!connected) {
            try {
                boolean initFinished = XmUiKit.getInstance().isInitFinished();
                SailorUtils.logWarnWithTagCopy("SailorImSdk", "initFinished=" + initFinished);
                ConnectionClient connectionClient = IMClient.getInstance().getConnectionClient();
                SailorUtils.logWarnFormattedTagged("SailorImSdk", "initFinished=" + initFinished + " connectionClient=" + connectionClient);
                // Reinitialization only happens when the connection client is missing and
                // ImSdkManager holds a config. It uses the push context and reports the reinit to
                // the monitor.
                if (connectionClient == null) {
                    ImParameter config = ImSdkManager.getInstance().getConfig();
                    if (config != null) {
                        SailorUtils.logWarnWithTagCopy("SailorImSdk", "hasLoginIM initImSDK");
                        ImSdkManager.getInstance().initImSdk(PushLogger.getContext(), config);
                        ImMonitor.getInstance().reportReInit();
                    }
                }
            } catch (Exception e) {
                SailorUtils.logWarnFormattedThrowable("SailorImSdk", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("hasLoginIM ")), e);
            }
        }
        return connected;
    }

    public static void connect(ImConnectionCallback imConnectionCallback) {
        getInstance();
        // When already connected, onConnected is called directly and no listener is registered, so
        // the callback fires exactly once on this path.
        if (isConnected()) {
            if (imConnectionCallback != null) {
                imConnectionCallback.onConnected();
                return;
            }
            return;
        }
        // The listener is removed before it is added so it is never registered twice. Replacing
        // its callback means an earlier caller's callback stops being notified through it.
        if (connectionListener != null) {
            IMClient.getInstance().removeConnectListener(connectionListener);
            connectionListener.setCallback(imConnectionCallback);
            IMClient.getInstance().addConnectListener(connectionListener);
        } else {
            ImConnectionListener imConnectionListener = new ImConnectionListener(imConnectionCallback);
            connectionListener = imConnectionListener;
            IMClient.getInstance().addConnectListener(imConnectionListener);
        }
        LoginManager.getInstance();
        String uid = LoginManager.getUserId();
        LoginManager.getInstance();
        String token = LoginManager.getToken();
        // Both values must be non-empty for a login. Otherwise the callback gets onFailure(-333)
        // synchronously and no login is attempted.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            ImMonitor.getInstance().reportConnect(1, "total");
            XmUiKit.getInstance().login(uid, token);
            SailorUtils.logWarnFormattedWithTag("SailorImSdk", "imLogin uid={0}", uid);
            // The login-start mark is placed after login has been called, with the reporter
            // instance initialized first.
            ImEventReporter.initInstance();
            ImEventReporter.getInstance().markLoginStart();
            return;
        }
        if (imConnectionCallback != null) {
            imConnectionCallback.onFailure(-333);
        }
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "登陆信息获取错误");
    }

    /**
     * Logs out of the chat SDK only when it is connected. The call facade is cancelled only when
     * TUILogin reports a logged-in user, which is the opposite of the check in ensureImLogin.
     */
    public static void disconnect() {
        getInstance();
        if (isConnected()) {
            XmUiKit.getInstance();
            XmUiKit.logout();
        }
        if (TUILogin.isUserLogined()) {
            RiderCallFacade riderCallFacade = RiderCallFacade.INSTANCE;
            riderCallFacade.cancel();
        }
    }
}
