package com.dianping.nvnetwork.tnold.zip.hpack;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sankuai.sailor.homepage.orderlist.CourierOrderListActivity;
import com.sankuai.xm.im.message.bean.Message2;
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

    /**
     * Message menu veto of a session adapter. Nothing creates this kind (only the order list's
     * drawer kind is created) and its withdraw/delete rules are not in the tree, so it is cut.
     */
    public boolean onMessageAction(Message2 message, int id) {
        throw new UnsupportedOperationException("message menu rules are not available");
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
