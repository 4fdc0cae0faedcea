/*
 * Handles a tap on an item in a message long-press menu. The tapped position `which` indexes
 * menuKeys to get an action code, and menuLabels turns that code into the label that is logged.
 * The listener first re-queries the message by category and uuid, and the action runs only inside
 * that callback. The actions then work on the captured `message` field. For every code except 12,
 * the menu filter gets the first chance, and a true return ends handling. Code 12 closes this menu
 * and opens a confirmation dialog whose positive button runs AdminCancelClickListener.
 */
package com.sankuai.xm.imui.session.view.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dianping.nvnetwork.tnold.zip.hpack.MenuAction;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.android.mrn.util.MrnUtils;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.base.util.DialogUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.MainThreadCallback;
import com.sankuai.xm.im.message.bean.ChatMessage2;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.imui.IMClient2;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.imui.common.util.DensityUtils2;
import com.sankuai.xm.imui.common.util.PathUtils;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.event.MessageEvent;
import com.sankuai.xm.imui.session.view.SafeDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class MessageMenuClickListener
        implements DialogInterface.OnClickListener {

    public final Message2 message;
    /**
     * Action codes in menu order. The dialog position `which` is used directly as an index into
     * this list.
     */
    public final ArrayList menuKeys;
    public final MenuAction menuFilter;
    /**
     * Maps an action code to its display label. Here it is read only for the log line.
     */
    public final LinkedHashMap menuLabels;
    public final View view;
    /**
     * Provides the inactive check that guards the copy and code-13 actions, and receives the
     * events they post.
     */
    public final SessionHelper session;

    public MessageMenuClickListener(Message2 message, ArrayList menuKeys, MenuAction menuFilter,
            LinkedHashMap menuLabels, View view, SessionHelper session) {
        this.message = message;
        this.menuKeys = menuKeys;
        this.menuFilter = menuFilter;
        this.menuLabels = menuLabels;
        this.view = view;
        this.session = session;
    }

    @Override
    public final void onClick(DialogInterface dialog, final int which) {

        IMClient d0 = IMClient.getInstance();
        ChatMessage2 chatMessage = message;
        // The switch runs only after queryMessage delivers, so a tap has no effect until that
        // lookup calls back.
        d0.queryMessage(chatMessage.getCategory(), chatMessage.getMsgUuid(), new MainThreadCallback() {
            @Override
            public final void deliver(Object msg) {

                Message2 message2 = (Message2) msg;

                // menuKeys is a raw list, so the entry is cast from Object and unboxed. For
                // example, which = 0 with menuKeys [3, 4] gives action 3.
                int menuAction = (int) menuKeys.get(which);

                // the admin cancel item (12) is always handled here, others only when the filter does not take them
                if (menuAction == 12 ||
                        !menuFilter.onMessageAction(message, menuAction)) {
                    LogUtils2.logImuiInfo("MenuUtils::showMsgLongClickMenu: menu [%s] is clicked",
                            menuLabels.get((Integer) menuKeys.get(which)));

                    switch (menuAction) {
                        case 3:
                            // copy the message
                            if (!session.isInactive()) {
                                PathUtils.copyText(
                                        MessageUtils.getCopyMsg(message));

                                ArrayList arr = CollectionUtils2.toArrayList(new Message2[]{message});
                                session.postEvent(MrnUtils.createInstance(arr));
                            }
                            break;
                        case 4:
                            // The instance call only fetches the singleton. deleteMessage and
                            // cancelMessage are called statically.
                            IMClient2.getInstance().getClass();
                            IMClient2.deleteMessage(message);
                            break;
                        case 7:
                            // cancel the message
                            IMClient2.getInstance().getClass();
                            long D = IMClient2.cancelMessage(
                                    message);
                            // This uses the same rule as AdminCancelClickListener: a nonzero
                            // return shows the failure toast, and zero stays silent.
                            if (D != 0) {
                                Context context = view.getContext();
                                ToastUtils.show(StringResourceIds.xm_sdk_session_msg_cancel_fail, context);
                            }
                            break;
                        case 13:
                            if (!session.isInactive()) {
                                // Posts a MessageEvent for this message with the flag true.
                                // Nothing is posted while the session is inactive.
                                session.postEvent(MessageEvent.create(
                                        message, true));
                            }
                            break;
                        case 12:
                        {
                            // admin cancel, asks for confirmation first
                            message.setAdminUid(IMClient2.getInstance().getUid());

                            // The menu dialog closes before the confirmation opens. The negative
                            // button has a null listener, so it only closes the confirmation.
                            DialogUtils.dismiss((Dialog) dialog);
                            SafeDialog.Builder builder = new SafeDialog.Builder(view.getContext())
                                    .setMessage(StringResourceIds.xm_sdk_session_msg_admin_cancel_alert_info)
                                    .setPositiveButton(StringResourceIds.xm_sdk_msg_menu_cancel,
                                            new AdminCancelClickListener(menuFilter, message, view))
                                    .setNegativeButton(StringResourceIds.xm_sdk_btn_cancel, null)
                                    .setCancelable(true);
                            // Because the dialog is cancelable, backing out of it leaves the
                            // message untouched.
                            builder.show();
                            break;
                        }
                        case 2:
                            // Only a TextMessage has its text shown. Any other message type ends
                            // this case with no effect.
                            if (message instanceof TextMessage) {
                                DensityUtils2.showText(view.getContext(), ((TextMessage) message).getText());
                            }
                            break;
                        // Codes with no case here are still logged above but do nothing else.
                        default:
                            break;
                    }
                }
            }
        });
    }
}
