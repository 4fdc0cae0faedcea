package com.sankuai.xm.imui.session;

import android.view.View;
import android.view.ViewParent;

import com.sankuai.xm.imui.session.view.BaseCommonView;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;

/**
 * Finds the chat parts that a view inside a message bubble belongs to.
 */
public final class SessionHelper {

    /** The common adapter of the bubble that holds the view, or null outside a bubble. */
    public static ICommonAdapter getCommonTextAdapter(View view) {
        Object current = view;
        while (current instanceof View) {
            if (current instanceof BaseCommonView) {
                return ((BaseCommonView<?, ?>) current).commonAdapter;
            }
            ViewParent parent = ((View) current).getParent();
            current = parent;
        }
        return null;
    }
}
