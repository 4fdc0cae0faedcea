package com.dianping.nvnetwork.tnold.zip.hpack;

import android.content.Context;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sankuai.sailor.homepage.orderlist.CourierOrderListActivity;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.imui.session.view.adapter.impl.BaseMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.CommonAdapter;
import com.sankuai.xm.imui.session.view.menu.MenuRules;
import com.sankuai.xm.integration.mediapicker.TranscodeListener;

/**
 * Holds one untyped target. Each method casts it to its own type, so a target of another type
 * throws ClassCastException.
 */
public final class MenuAction implements rx.functions.Action1 {
    public final Object target;

    public MenuAction(Object target) {
        this.target = target;
    }

    public boolean onMessageAction(Message2 message, int id) {
        BaseMsgAdapter adapter = (CommonAdapter) this.target;
        // Id 12 without withdraw rights, or id 7 without delete rights, shows the timeout toast
        // and returns true; every other case returns false.
        if (id != 12 || MenuRules.canWithdraw(adapter.getContext(), message)) {
            if (id != 7) {
                adapter.getClass();
                return false;
            }
            if (MenuRules.canDelete(adapter.getContext(), message)) {
                return false;
            }
        }
        Context context = adapter.getContext();
        ToastUtils.showResToast(StringResourceIds.xm_sdk_session_msg_cancel_time_out, context);
        return true;
    }

    public void setProgress(double progress) {
        ((TranscodeListener) this.target).onTranscodeProgress(progress);
    }

    @Override
    public void call(Object data) {
        // The cast fails unless the target is a CourierOrderListActivity.
        DrawerLayout drawerLayout = ((CourierOrderListActivity) this.target).drawerLayout;
        if (drawerLayout != null) {
            // 8388611 is Gravity.START, so the drawer on the start edge closes.
            drawerLayout.closeDrawer(8388611);
        }
    }
}
