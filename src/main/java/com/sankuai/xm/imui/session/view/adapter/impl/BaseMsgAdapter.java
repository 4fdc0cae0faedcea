package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;

/**
 * Base of the message adapters: the context of the chat screen they are attached to.
 */
public class BaseMsgAdapter {
    public Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void release() {
        context = null;
    }
}
