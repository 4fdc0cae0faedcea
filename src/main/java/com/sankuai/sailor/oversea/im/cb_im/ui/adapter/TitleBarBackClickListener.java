/*
 * Back action for the chat title bar. It records the click and hides the soft keyboard before any
 * close path runs. For a session that is not embedded, it finishes the activity held by the title
 * bar adapter, and does nothing when that activity is null.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.xm.imui.common.util.DensityUtils2;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.event.SessionCloseEvent;

public final class TitleBarBackClickListener implements View.OnClickListener {
    public final CbIMTitleBarAdapter titleBarAdapter;

    public TitleBarBackClickListener(CbIMTitleBarAdapter titleBarAdapter) {
        this.titleBarAdapter = titleBarAdapter;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        DensityUtils2.hideSoftInput(v);
        Context ctx = v.getContext();
        SessionHelper sessionHelper = SessionHelper.getInstance(ctx);
        // An embedded session is closed through an event instead of finishing the activity
        if (sessionHelper.isEmbedded()) {
            // The event is created with null and false as its arguments.
            sessionHelper.postEvent(SessionCloseEvent.create(null, false));
            // Returning here means the activity is not also finished.
            return;
        }
        Activity activity = titleBarAdapter.activity;
        if (activity != null) {
            activity.finish();
        }
    }
}
