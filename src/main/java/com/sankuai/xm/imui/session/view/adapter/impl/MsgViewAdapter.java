package com.sankuai.xm.imui.session.view.adapter.impl;

import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;

/**
 * The kit's own message adapters: its common look and, for every view type, its own content view
 * (no extra adapter). Screens override what they draw themselves.
 */
public class MsgViewAdapter implements IMsgViewAdapter {
    @Override
    public ICommonAdapter getCommonAdapter() {
        return new CommonAdapter();
    }

    @Override
    public IExtraAdapter getExtraAdapter(int viewType) {
        return null;
    }
}
