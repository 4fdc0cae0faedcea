/*
 * Runs when the user confirms the admin-cancel dialog. It first offers the message to the menu
 * filter with action 12. Only if the filter returns false does it record the current user's uid as
 * the admin uid and cancel the message. A toast reports failure when the cancel call returns
 * nonzero.
 */
package com.sankuai.xm.imui.session.view.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dianping.nvnetwork.tnold.zip.hpack.MenuAction;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.IMClient2;
import com.sankuai.sailor.oversea.im.StringResourceIds;

public final class AdminCancelClickListener
        implements DialogInterface.OnClickListener {
    public final MenuAction menuFilter;
    public final Message2 message;
    public final View view;

    public AdminCancelClickListener(MenuAction menuFilter, Message2 message, View view) {
        this.menuFilter = menuFilter;
        this.message = message;
        this.view = view;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // 12 is the admin cancel menu item
        if (menuFilter.onMessageAction(message, 12)) {
            LogUtils2.logImuiInfo("MenuUtils::showAdminCancelConfirmDialog: admin cancel is handled.");
        } else {
            // MessageMenuClickListener already set the admin uid on this same message before
            // opening the dialog, and it is set again here just before the cancel.
            message.setAdminUid(IMClient2.getInstance().getUid());
            IMClient2.getInstance().getClass();
            long D = IMClient2.cancelMessage(
                    message);
            // Only a nonzero result counts as failure and shows a toast. A zero result gives no
            // feedback from this listener.
            if (D != 0) {
                Context context = view.getContext();
                ToastUtils.show(StringResourceIds.xm_sdk_session_msg_cancel_fail, context);
            }
        }
    }
}
