/*
 * Turns IM connection events into monitoring reports and one delivery to a pending
 * ImConnectionCallback. The callback is one-shot: the first of onConnected, a final onAuthError,
 * onKickedOut or a NONE_NET status notifies it and clears the field, so later events reach no
 * callback until setCallback installs another. loginFailCount is shared by onAuthError and
 * onConnected; it counts reconnects for auth code 164 and is reset on success or on a final auth
 * failure. A KICKOFF status does not touch the callback; it posts an ImCallbackTask of kind 0 that
 * shows an already-logged-in toast on the resumed chat screen.
 */
package com.sankuai.sailor.oversea.im.init.listener;

import android.app.Activity;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.init.ImConnectionManager;
import com.sankuai.waimai.foundation.utils.activity.ActivityHolder;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.imui.session.SessionActivity;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public final class ImConnectionListener implements IMClient.ConnectListener {
    public ImConnectionCallback callback;
    /**
     * Read by ImCallbackTask kind 0 for the kicked-off toast text; an empty translation there
     * falls back to a string resource.
     */
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("4", "jjysnlzwvi");
    /**
     * Consecutive reconnects made for auth code 164, kept in the range 0 to 3.
     */
    public int loginFailCount = 0;

    public ImConnectionListener(ImConnectionCallback imConnectionCallback) {
        this.callback = imConnectionCallback;
    }

    @Override // com.sankuai.xm.im.IMClient.ConnectListener
    public final void onKickedOut(int reason, long uid) {
        com.sankuai.sailor.oversea.im.monitor.ImEventReporter.initInstance();
        // markLoginFail reports only while a login is marked in progress, so a kick-out outside a
        // login adds no IMLoginFail event.
        com.sankuai.sailor.oversea.im.monitor.ImEventReporter.InstanceHolder.INSTANCE.markLoginFail(reason);
        com.sankuai.sailor.oversea.im.monitor.ImMonitor.getInstance().getClass();
        com.sankuai.sailor.oversea.im.monitor.ImMonitor.reportLogin(reason, "ImKickedOut");
        com.sankuai.sailor.oversea.im.monitor.ImMonitor.getInstance().getClass();
        com.sankuai.sailor.oversea.im.monitor.ImMonitor.reportConnect(1, "fail");
        String str = ImChannelConfig.callLogTag;
        SailorUtils.logWarnFormattedTagged("SailorImSdk", "onKickedOut uid= " + uid + " reason=" + reason);
        // Notify once, then drop the reference so a later event cannot call the same callback
        // again.
        ImConnectionCallback imConnectionCallback = this.callback;
        if (imConnectionCallback != null) {
            imConnectionCallback.onFailure(reason);
            this.callback = null;
        }
    }

    @Override // com.sankuai.xm.im.IMClient.ConnectListener
    public final void onLogoff(boolean offline) {
    }

    public final void setCallback(ImConnectionCallback imConnectionCallback) {
        this.callback = imConnectionCallback;
    }

    @Override // com.sankuai.xm.im.IMClient.ConnectListener
    public final void onStatusChanged(ConnectStatus status) {
        String str = ImChannelConfig.callLogTag;
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "onStatusChanged " + status);
        // KICKOFF only shows a toast, and only when the resumed activity is a SessionActivity; the
        // callback is left pending.
        if (status.equals(ConnectStatus.KICKOFF)) {
            Activity resumedActivity = ActivityHolder.getInstance().getResumedActivity();
            if (resumedActivity instanceof SessionActivity) {
                // Runs on the activity's UI thread, where the toast is shown; target is this
                // listener for its i18n client and payload the activity, the types kind 0 casts
                // to.
                resumedActivity.runOnUiThread(new ImCallbackTask(this, (SessionActivity) resumedActivity, 0));
                return;
            }
            return;
        }
        // A lost network is reported and delivered as code 3; any other status besides KICKOFF is
        // only logged.
        if (status.equals(ConnectStatus.NONE_NET)) {
            com.sankuai.sailor.oversea.im.monitor.ImEventReporter.initInstance();
            com.sankuai.sailor.oversea.im.monitor.ImEventReporter.InstanceHolder.INSTANCE.markLoginFail(3);
            com.sankuai.sailor.oversea.im.monitor.ImMonitor.getInstance().getClass();
            com.sankuai.sailor.oversea.im.monitor.ImMonitor.reportConnect(3, "fail");
            ImConnectionCallback imConnectionCallback = this.callback;
            if (imConnectionCallback != null) {
                imConnectionCallback.onFailure(3);
                this.callback = null;
            }
        }
    }

    @Override // com.sankuai.xm.im.IMClient.ConnectListener
    public final void onAuthError(int code) {
        String str = ImChannelConfig.callLogTag;
        SailorUtils.logWarnFormattedTagged("SailorImSdk", android.support.v4.media.RandomAndTextSteps.prefixed(code, "onAuthError resCode="));
        // Auth error 164 is retried up to three times before failing
        if (code == 164 && this.loginFailCount < 3) {
            com.sankuai.sailor.oversea.im.monitor.ImEventReporter.initInstance();
            com.sankuai.sailor.oversea.im.monitor.ImEventReporter.InstanceHolder.INSTANCE.markLoginRetry(code);
            ImConnectionManager imConnectionManager = ImConnectionManager.getInstance();
            ImConnectionCallback imConnectionCallback = this.callback;
            imConnectionManager.getClass();
            ImConnectionManager.connect(imConnectionCallback);
            this.loginFailCount++;
            return;
        }
        // Reset so the next login attempt gets three fresh retries.
        this.loginFailCount = 0;
        com.sankuai.sailor.oversea.im.monitor.ImEventReporter.initInstance();
        com.sankuai.sailor.oversea.im.monitor.ImEventReporter.InstanceHolder.INSTANCE.markLoginFail(code);
        com.sankuai.sailor.oversea.im.monitor.ImMonitor.getInstance().getClass();
        com.sankuai.sailor.oversea.im.monitor.ImMonitor.reportLogin(code, "ImAuthError");
        com.sankuai.sailor.oversea.im.monitor.ImMonitor.getInstance().getClass();
        com.sankuai.sailor.oversea.im.monitor.ImMonitor.reportConnect(2, "fail");
        ImConnectionCallback imConnectionCallback2 = this.callback;
        if (imConnectionCallback2 != null) {
            imConnectionCallback2.onFailure(code);
            this.callback = null;
        }
    }

    @Override // com.sankuai.xm.im.IMClient.ConnectListener
    public final void onConnected(long uid, String token, String deviceId, String cookie) {
        // A successful connection also clears the retry count.
        this.loginFailCount = 0;
        com.sankuai.sailor.oversea.im.monitor.ImEventReporter.initInstance();
        com.sankuai.sailor.oversea.im.monitor.ImEventReporter.InstanceHolder.INSTANCE.markLoginSuccess();
        com.sankuai.sailor.oversea.im.monitor.ImMonitor.getInstance().getClass();
        com.sankuai.sailor.oversea.im.monitor.ImMonitor.reportLogin(0, "ImConnected");
        com.sankuai.sailor.oversea.im.monitor.ImMonitor.getInstance().getClass();
        com.sankuai.sailor.oversea.im.monitor.ImMonitor.reportConnect(4, "success");
        ImConnectionCallback imConnectionCallback = this.callback;
        if (imConnectionCallback != null) {
            imConnectionCallback.onConnected();
            this.callback = null;
        }
        String str4 = ImChannelConfig.callLogTag;
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "onConnected uid=" + uid);
    }
}
