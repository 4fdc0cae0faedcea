package com.sankuai.sailor.oversea.im.cb_im.ui.adapter;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.utils.ActivityUtil;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;

/**
 * Title bar of the merchant chat: the back button closes the chat, a click on the title opens the
 * shop.
 */
public class CbIMTitleBarAdapter extends DefaultTitleBarAdapter {
    public View.OnClickListener shopClickListener;

    @Override
    public final void onViewCreated(View view) {
        super.onViewCreated(view);
        setBackText("");
        setTitleBarBackground(DrawableIds.im_pop_title_bg);
        titleView.setOnClickListener(shopClickListener);
    }

    public final void setLeftClickListener(View.OnClickListener listener) {
        setBackClickListener(listener);
    }

    public final void setShopClickListener(View.OnClickListener listener) {
        this.shopClickListener = listener;
        if (titleView != null) {
            titleView.setOnClickListener(listener);
        }
    }

    /**
     * Leaves the chat: when it is the task's only screen the task is cleared and home is shown,
     * else the activity finishes. A null activity does nothing.
     */
    public static void handleBack(CbIMTitleBarAdapter adapter, Activity activity) {
        if (activity instanceof FragmentActivity && ActivityUtil.isSingleActivity((FragmentActivity) activity)) {
            ActivityUtil.clearTaskAndGoHome((FragmentActivity) activity);
        } else if (activity != null) {
            activity.finish();
        }
    }
}
