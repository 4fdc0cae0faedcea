/*
 * Manages courier in-app chat: a feature gate, loading and closing of sessions, and two push
 * listeners. One listener shows a new-message dialog over the current screen, limited to once
 * every two minutes by a stored timestamp. The other listener plays a spoken notice. A singleton
 * created on first use holds both listeners, the dialog and a translation client. The register
 * methods remove a listener before adding it, so calling them again keeps one registration each.
 */
package com.sankuai.sailor.im;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.camera.core.impl.UriBuilderSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.sailor.homepage.NewTaskActivity;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.im.view.dialog.NewMessageDialog;
import com.sankuai.sailor.oversea.im.api.model.ImSessionManager;
import com.sankuai.sailor.oversea.im.init.ImPushListenerRegistry;
import com.sankuai.sailor.oversea.im.push.PushListCallback;
import com.sankuai.waimai.machpro.container.MPActivity;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.session.SessionActivity;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.ArrayList;

public final class CourierImManager {
    static final String TAG = "CourierIMManager";

    public TextPackageManager i18nClient;

    public PushListCallback newMessageListener;
    public CourierNewMessageTtsListener ttsListener;

    public NewMessageDialog newMessageDialog;

    /**
     * IM is on only when the home_im_switch config is true (default false) and a courier exists
     * whose isVersion2Route flag is set. A null courier turns it off.
     */
    public static boolean isImEnabled() {
        boolean imSwitch = CourierConfig.getInstance().getBoolean("home_im_switch", false);
        CourierInfo courier = CourierManageModel.getInstance().getCourier();
        boolean imRouteEnabled = courier != null && courier.isVersion2Route;
        return imSwitch && imRouteEnabled;
    }

    /**
     * Sessions load only when isImEnabled passes; otherwise the call does nothing.
     */
    public static void startImService() {
        if (isImEnabled()) {
            ImSessionManager.getInstance().loadSessions();
        }
    }

    /**
     * The waybill list changed: the IM sessions are loaded again, as at start.
     */
    public static void refresh() {
        startImService();
    }

    /**
     * No order is left: the order chats are closed and a new-message dialog goes away.
     */
    public final void closeSessions() {
        dismissNewMessageDialog();
        ImSessionManager.getInstance().closeSessions();
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance and its
     * client are built once and only when first needed.
     */
    public static final class SingletonHolder {
        public static final CourierImManager INSTANCE = new CourierImManager();

        static {
            // The client is assigned during class initialization, so it is set before getInstance
            // can return the instance.
            INSTANCE.i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");
        }
    }

    public static CourierImManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final void registerMessageDialogListener() {
        // The callback is created once and reused, so the removeListener call below finds the same
        // object.
        if (newMessageListener == null) {
            newMessageListener = new PushListCallback() {
                @Override
                public void onResult(ArrayList list, boolean isOffLineMsg) {
                    // Empty batches and offline messages are ignored, and only the first item of
                    // the list is used.
                    if (list.isEmpty() || isOffLineMsg) {
                        return;
                    }
                    Message2 lastMessage = (Message2) list.get(0);
                    if (lastMessage == null) {
                        return;
                    }
                    // Example: with a stored time of 100000 ms and a current time of 190000 ms,
                    // the gap of 90000 ms is under 120000 ms, so no dialog is shown.
                    long lastShowTime = CourierCipStorage.getInstance().getLong("last_show_im_new_message_dialog_time");
                    // show the dialog at most once every two minutes
                    if (System.currentTimeMillis() - lastShowTime < 2 * 60 * 1000) {
                        return;
                    }

                    // No dialog is shown when there is no live current activity, or when the user
                    // is already on the new-task screen, a chat session, or the MachPro page with
                    // bundle mach_pro_sailor_d_im_session_list.
                    Activity activity = MyActivityManager.INSTANCE.getCurrentActivity();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed() ||
                            activity instanceof NewTaskActivity || activity instanceof SessionActivity ||
                            (activity instanceof MPActivity && TextUtils.equals(((MPActivity) activity).getBundleName(), "mach_pro_sailor_d_im_session_list"))) {
                        return;
                    }

                    // A dialog that is still showing is left in place and the timestamp is not
                    // updated; otherwise a new dialog is bound to the current activity.
                    if (newMessageDialog == null || !newMessageDialog.isShowing()) {
                        newMessageDialog = new NewMessageDialog(activity);
                        // The query parameters carry the message's sender uid, receiver uid and
                        // SID to the page that opens.
                        Uri uri = UriBuilderSteps.setSchemeAuthorityPath(new Uri.Builder(), "sailord", "app.example", "impage")
                                .appendQueryParameter("userDxUid", String.valueOf(lastMessage.getFromUid()))
                                .appendQueryParameter("courierDxUid", String.valueOf(lastMessage.getToUid()))
                                .appendQueryParameter("orderViewId", lastMessage.getSID())
                                .build();
                        newMessageDialog.showWithPageUrl(uri.toString());
                        // The time is stored only after a dialog is shown, so the two-minute
                        // window counts from the last shown dialog, not from the last message.
                        CourierCipStorage.getInstance().put("last_show_im_new_message_dialog_time", System.currentTimeMillis());
                    }
                }
            };
        }
        // Removing before adding keeps a single registration when this method runs more than once.
        ImPushListenerRegistry.getInstance().removeListener(newMessageListener);
        ImPushListenerRegistry.getInstance().addListener(newMessageListener);
    }

    /**
     * Creates the listener once and re-registers it with the same remove-then-add order as the
     * dialog listener.
     */
    public final void registerTtsListener() {
        if (ttsListener == null) {
            ttsListener = new CourierNewMessageTtsListener();
        }

        ImPushListenerRegistry.getInstance().removeListener(ttsListener);
        ImPushListenerRegistry.getInstance().addListener(ttsListener);
    }

    /**
     * The field is cleared only when the dialog was showing. Exceptions from the check or the
     * dismissal are logged as warnings and not thrown.
     */
    public final void dismissNewMessageDialog() {
        try {
            if (newMessageDialog != null && newMessageDialog.isShowing()) {
                newMessageDialog.dismissIfAlive();
                newMessageDialog = null;
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, e.getMessage(), e);
        }
    }
}
